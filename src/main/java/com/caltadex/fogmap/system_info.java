/*
 * Shows the detail page of a message in a WebView. onCreate reads the "id" extra with the stored
 * token and device id, prepares the WebView, and calls getInfo. getInfo posts these values to the
 * message detail endpoint behind a loading dialog. When the JSON result is "1", it takes data.url
 * and loads it into the WebView.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import org.apache.http.Header;
import org.json.JSONObject;

public class system_info extends BaseActivity{
	private WebView wv_system_info;
	
	/**
	 * Set only by a successful response and kept in the activity between responses.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_info);
		String id = getIntent().getStringExtra("id");
		String token = Config.getInstance().getToken(this);
		String imei = Config.getInstance().getDeviceId(this);
		initView();
		getInfo(token,id,imei,"android");
	}

	private void initView() {
		wv_system_info = (WebView) findViewById(R.id.wv_system_info);
		// JavaScript is enabled and the cache is bypassed, so the page runs its scripts and is
		// fetched from the network on every load.
		wv_system_info.getSettings().setJavaScriptEnabled(true);
		wv_system_info.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		wv_system_info.setDrawingCacheEnabled(true);
	}

	private void getInfo(String token, String id, String imei, String platform) {
		final CustomDialog dialog = new CustomDialog(this, 220, 160,
				R.layout.dialog, R.style.MyDialogStyle);
		dialog.show();
		final TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText("正在加载");
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("id", id);
		params.put("imei", imei);
		params.put("platform", platform);
		HttpRestClient.post("http://fogapi.example/message/detail", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// onFinish also dismisses the dialog after a failure.
						dialog.dismiss();

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						if (!StringUtils.isNullOrEmpty(arg2)) {
							try {
								JSONObject object = new JSONObject(arg2);
								String result = object.getString("result");
								// data.url is read only when result is non-empty and equals "1".
								if (!StringUtils.isNullOrEmpty(result)) {
									if (result.equals("1")) {
										JSONObject obj = object.getJSONObject("data");
										url = obj.getString("url");
									} 
								}
								// Runs after the result check whatever its value; with a result
								// other than "1", url keeps whatever it held before.
								wv_system_info.loadUrl(url);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}


}
