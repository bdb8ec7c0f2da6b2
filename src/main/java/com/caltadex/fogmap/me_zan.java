/*
 * Shows a list of entries fetched from the praise list endpoint for the stored user. onCreate
 * loads the user, wires the back button and, only when Config reports a network, calls getInfo.
 * getInfo shows a loading dialog, posts the token, device id and platform, and turns each row of
 * the JSON response into a ZanBean. The status of each row decides which of the two names is the
 * viewer's own pronoun. The filled beans list is then handed to a new ZanAdapter on the ListView.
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
import com.caltadex.fogmap.adapter.ZanAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.entity.ZanBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class me_zan extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;
	private ListView zan_list;
	private ZanAdapter adapter;
	/**
	 * Filled only by getInfo's success callback and never cleared here, so a second successful
	 * response would append to the first.
	 */
	private List<ZanBean> beans = new ArrayList<ZanBean>();
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_zan);
		// getInfo is called with user.getToken(), so a user must be stored before this screen
		// opens.
		user = Config.getUser(me_zan.this);
		init();
		// When offline only a toast appears, and no adapter is ever set, so the list stays blank.
		if (!Config.checkNetwork(me_zan.this)) {
			Toast.makeText(me_zan.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT)
					.show();
		} else {
			getInfo(user.getToken(), Config.getDeviceId(me_zan.this), "android");
		}
	}

	private void init() {
		// The back button is looked up inside the included title view rather than the whole
		// layout, since the id back is searched only under zan_setting_title.
		back = (LinearLayout) findViewById(R.id.zan_setting_title).findViewById(
				R.id.back);
		zan_list = (ListView) findViewById(R.id.zan_list);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * platform_id is sent to the server under the key imei.
	 */
	private void getInfo(String token, String platform_id, String platform) {
		final CustomDialog dialog = new CustomDialog(me_zan.this, 220, 160,
				R.layout.dialog, R.style.MyDialogStyle);
		// Shown before the request starts, so the loading text covers the whole network wait until
		// onFinish.
		dialog.show();
		final TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText("正在加载");
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("imei", platform_id);
		params.put("platform", platform);
		HttpRestClient.post("http://fogapi.example/praise/lists", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// The library also calls onFinish after a failure, so the dialog is
						// dismissed from both places.
						dialog.dismiss();

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// An empty body skips parsing, but the adapter below is still set, which
						// shows an empty or unchanged list.
						if (!StringUtils.isNullOrEmpty(arg2)) {
							try {
								JSONObject object = new JSONObject(arg2);
								String result = object.getString("result");
								// result is compared as the string "1"; any other value leaves
								// beans as it was.
								if (result.equals("1")) {
									JSONArray array = object
											.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject js = array.getJSONObject(i);
										ZanBean bean = new ZanBean();
										bean.setUserid(js.getString("userid"));
										bean.setAvatar(js.getString("avatar"));
										bean.setTime(js.getString("dateline"));
										// status arrives as a string; a non-numeric value throws,
										// and the catch below keeps the rows already added.
										int status = Integer.parseInt(js
												.getString("status"));
										bean.setStatus(status);
										// For example, status 1 with username "A" gives name = "你"
										// and bei_name = "A"; status 2 gives the reverse. Any
										// other status leaves both names unset.
										if (status == 1) {
											bean.setName("你");
											bean.setBei_name(js
													.getString("username"));
										} else if (status == 2) {
											bean.setName(js
													.getString("username"));
											bean.setBei_name("你");
										}
										beans.add(bean);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// A new adapter is built on every success and bound to the list.
						adapter = new ZanAdapter(me_zan.this, beans);
						zan_list.setAdapter(adapter);
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();
		// Applies the push-right animation pair to this exit before super.onBackPressed runs.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
}
