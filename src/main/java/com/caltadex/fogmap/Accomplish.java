/*
 * Shows a list of achievements passed in by the previous screen through the "achievement_list"
 * intent extra. Two tab buttons switch the list between every achievement and only the completed
 * ones. A tab tap flips the selection state and then calls loadData, which changes the list that
 * the single adapter shows; onResume calls loadData too, so the list is redrawn each time the
 * screen returns. Tapping a completed row opens a detail screen, and the right title-bar button
 * asks the server for share data and, on a usable reply, opens the share screen.
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.adapter.AccomplishAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.AccomplishShareBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.FastJsonTools;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Accomplish extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	private List<AccomplishBean> accomplishBeans; //全部成就数据
	private List<AccomplishBean> accomplishedBeans; //已获得的成就数据(缓存，避免每次都要重新筛选)
	private Button quanbu;
	private Button yihuode;
	private User user;
	private LinearLayout back, right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accomplish);
		// 获取上个页面传递过来的数据（成就信息）
		Intent intent = getIntent();
		// The extra must be a serializable List of AccomplishBean; it becomes the full list that
		// both tabs draw from.
		accomplishBeans = (List<AccomplishBean>) intent
				.getSerializableExtra("achievement_list");
		initView();
	}

	private void initView() {
		View title = this.findViewById(R.id.setting_title);
		back = (LinearLayout) title.findViewById(R.id.back);
		right = (LinearLayout) title.findViewById(R.id.right);
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		quanbu = (Button) this.findViewById(R.id.all_achievement);
		yihuode = (Button) this.findViewById(R.id.achieved_achievement);
		// Start on the all-achievements tab; exactly one of the two buttons is kept selected,
		// which reverseSelectStatus depends on.
		yihuode.setSelected(false);
		quanbu.setSelected(true);
		quanbu.setOnClickListener(this);
		yihuode.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.accomplish_listview);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * On the first call the adapter is created with the full list, which matches the initial tab;
	 * later calls pick a list from the tab state and invalidate the view so it redraws.
	 */
	private void loadData() {
		ListView listView = (ListView) findViewById(R.id.accomplish_listview);
		AccomplishAdapter adapter = (AccomplishAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new AccomplishAdapter(this, this.accomplishBeans);
			listView.setAdapter(adapter);
		} else {
			if(quanbu.isSelected()) {
				adapter.setBeans(accomplishBeans);
			} else {
				// The completed subset is filtered only on the first visit to the completed tab
				// and reused afterwards; a bean counts as completed when percentage is at least
				// 1.0, so 0.99 is left out.
				if(accomplishedBeans == null) {
					accomplishedBeans = new ArrayList<AccomplishBean>(30);
					for(AccomplishBean bean : this.accomplishBeans) {
						 if(bean.percentage >= 1.0) {
							 accomplishedBeans.add(bean);
						 }
					}
				}
				adapter.setBeans(accomplishedBeans);
			}
			adapter.notifyDataSetInvalidated();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_achievement:
			// Tapping the unselected tab flips both selection states, so exactly one tab stays selected.
			if (!quanbu.isSelected()) {
				reverseSelectStatus();
			}
			loadData();
			break;
		case R.id.achieved_achievement:
			if (!yihuode.isSelected()) {
				reverseSelectStatus();
			}
			loadData();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.right:
			// The share request is sent only when a network is available; otherwise a toast is
			// shown and nothing else happens.
			if (!Config.checkNetwork(this)) {
				Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			} else {
				getAccomplishShare();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles both buttons together; it is called only when the tapped tab is unselected, so
	 * selection moves from one tab to the other.
	 */
	private void reverseSelectStatus() {
		yihuode.setSelected(!yihuode.isSelected());
		quanbu.setSelected(!quanbu.isSelected());
	}

	/**
	 * Shows a loading dialog and posts the user id, device id and platform. A reply whose result
	 * is "1" with a non-empty picurl opens AccAndWorldShareActivity with the picture and page
	 * URLs; any other result shows the server's error text.
	 */
	private void getAccomplishShare() {
		final CustomDialog dialog = new CustomDialog(this, 220, 160,
				R.layout.dialog, R.style.MyDialogStyle);
		dialog.show();

		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		user = Config.getUser(getApplicationContext());
		mMessage.setText("正在加载");

		RequestParams params = new RequestParams();
		params.put("userid", user.getUid());
		params.put("imei", Config.getDeviceId(this));
		params.put("platform", "android");
		HttpRestClient.post("http://api.example/share/achievement", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// An empty body or a null parse result ends here with no message; the
						// dialog is still closed in onFinish.
						if (!StringUtils.isNullOrEmpty(responseString)) {

							AccomplishShareBean shareBean = FastJsonTools
									.parseObject(responseString,
											AccomplishShareBean.class);

							if (shareBean != null) {
								String result = shareBean.getResult();
								if (!StringUtils.isNullOrEmpty(result)
										&& result.equals("1")) {
									AccomplishShareBean.AccomplishShareBeanResult shareResultURL = shareBean
											.getData();
									if (shareResultURL != null) {
										String picURL = shareResultURL
												.getPicurl();
										String htmlURL = shareResultURL
												.getHtmlurl();
										if (!StringUtils.isNullOrEmpty(picURL)) {
											Intent resumeIntent = new Intent(
													Accomplish.this,
													AccAndWorldShareActivity.class);
											resumeIntent.putExtra("info",
													"成就");
											resumeIntent.putExtra("path",
													picURL);
											resumeIntent.putExtra("htmlurl",
													htmlURL);
											startActivity(resumeIntent);
										}
									}
								} else {
									ToastUtil.creatToast(Accomplish.this,
											shareBean.getError()).show();
								}
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						Toast.makeText(Accomplish.this, "加载失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});

	}

	@Override
	public void onBackPressed() {
		finish();
		// The slide-right transition is set after finish so it applies to this screen's exit.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes whichever list the adapter currently holds, so on the completed tab it
		// refers to the filtered list, not the full one.
		ListView listView = (ListView)parent;
		AccomplishAdapter adapter = (AccomplishAdapter) listView.getAdapter();
		AccomplishBean bean = adapter.getBeans().get(position);
		// Rows below 1.0 do nothing; completed ones open Accomplish_jiangzhuang with the bean's
		// title, picture URL and description.
		if(bean.percentage >= 1.0) {
			Intent intent = new Intent();
			intent.setClass(Accomplish.this, Accomplish_jiangzhuang.class);
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("picUrl", bean.getPicUrl());
			intent.putExtra("desc", bean.getDesc());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
