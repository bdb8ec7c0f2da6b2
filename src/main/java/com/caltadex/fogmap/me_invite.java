/*
 * Screen that lists the current user's invite records. onCreate binds the back button and the
 * list, then, if the network is up, posts token, startnum 0, device id and platform to the
 * friend-list endpoint while a loading dialog shows. Each entry of data.list becomes an InviteBean
 * added to beans, and after each successful response a new InviteAdapter is built over beans and
 * set on the list. The dialog closes when the request finishes.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.adapter.InviteAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.InviteBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class me_invite extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;
	private User user;
	/**
	 * Shared with the adapter; each load adds to this list and never clears it.
	 */
	private List<InviteBean> beans =new ArrayList<InviteBean>();
	private InviteAdapter adapter;
	private ListView invite_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_invite);
		user = Config.getUser(me_invite.this);
		init();
		// When offline only a toast appears; no request is made and the list gets no adapter.
		if(!Config.checkNetwork(this))
		Toast.makeText(me_invite.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			else
				getInfo(Config.getInstance().getToken(this), 0,Config.getDeviceId(this),"android");
	}

	private void getInfo(String token, int startnum, String imei, String platform) {
		final CustomDialog dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		dialog.show();
		// The prompt TextView comes from the dialog's own layout, so it is looked up through the
		// dialog after show.
		TextView message = (TextView) dialog.findViewById(R.id.message);// 提示文字
		message.setText("正在加载");// 设置提示内容

		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("startnum", startnum);
		params.put("imei",imei);
		params.put("platform",platform);
		HttpRestClient.post("https://api.maptrail.example/friend/lists", params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				if (!StringUtils.isNullOrEmpty(response)) {
					try {
						JSONObject j = new JSONObject(response);
						String result = j.getString("result");
						// getString also turns a numeric 1 into the text "1", so both forms pass.
						if (!StringUtils.isNullOrEmpty(result) && result.equals("1")) {
							JSONObject datasobject = j.getJSONObject("data");
							if(datasobject!=null){
							JSONArray datalist = datasobject.getJSONArray("list");
								if(datalist!=null){
									// A missing key in any entry throws and jumps to the catch,
									// but entries already added stay; if the third entry lacks
									// "origin", the first two remain in beans.
									for (int i = 0; i < datalist.length(); i++) {
										JSONObject j1 = datalist.getJSONObject(i);
										InviteBean inviteBean = new InviteBean();
										inviteBean.setAvatar(j1.getString("avatar"));
										inviteBean.setUserid(j1.getString("userid"));
										inviteBean.setName(j1.getString("username"));
										inviteBean.setTime(j1.getString("dateline"));
										inviteBean.setOrigin(j1.getString("origin"));
										// status is read as text and then parsed; a non-numeric
										// value throws NumberFormatException, caught by the broad
										// catch below.
										inviteBean.setStatus(Integer.parseInt(j1.getString("status")));
										beans.add(inviteBean);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs even when the response was empty or parsing failed, so the list shows
				// whatever beans holds.
				adapter = new InviteAdapter(me_invite.this, beans);
				invite_list.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog also closes on
				// success.
				dialog.dismiss();
			}
		});
	}

	private void init() {
		// back is found inside the included title view, not directly in the activity layout.
		back = (LinearLayout) findViewById(R.id.invite_setting_title).findViewById(R.id.back);
		invite_list = (ListView) this.findViewById(R.id.invite_list);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// finish comes first so the right-push animation set next applies to this exit.
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		super.onBackPressed();

	}
}
