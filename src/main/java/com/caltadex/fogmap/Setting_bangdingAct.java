/*
 * Shows and changes which third-party accounts (QQ through QZone, Sina Weibo and WeChat) are
 * linked to the signed-in user. Each resume draws the three rows from the origin fields returned
 * by Config.getUser. Tapping a row's button starts a ShareSDK user-info request through authorize.
 * The outcome is forwarded through UIHandler to handleMessage, where the fields bl (pending
 * unbind) and num (pending bind) decide whether to call Unbind or IsCheck; IsCheck may go on to
 * IsConnection. Each successful server reply updates both Config and that row's views.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.Connection;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, ShareSDK action listener and UIHandler callback, so every step
 * of the bind and unbind flow comes back into this instance.
 */
public class Setting_bangdingAct extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	/**
	 * Message codes posted by the ShareSDK callbacks and switched on in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	private LinearLayout back;
	private TextView qqView, weixinView, sinaView;
	private TextView qqname, weixinaname, sianname;
	private TextView bandqqView, bandWeinxinView, bandsinaView;
	private TextView titleName;
	/**
	 * Pending bind type, set when an unbound row's button is tapped: "qq", "sina" or "chat". It is
	 * cleared after a result "1" reply from IsConnection or a failed IsConnection request. Cancel,
	 * error, other server results and IsCheck failures leave it set.
	 */
	private String num = "";
	/**
	 * Looked up again in setInfo on every resume.
	 */
	private Platform platformQQ, platformSina, platformWechat;
	/**
	 * Fetched in onCreate; the other methods call Config.getUser afresh instead of reading this
	 * field.
	 */
	private User user;
	private List<Connection> conn_list = new ArrayList<Connection>();
	/**
	 * Pending unbind marker: "unqq", "unsina" or "unweixin". While it is non-empty it takes
	 * priority over num in handleMessage. It is reset to empty on cancel, on error, and after the
	 * unbind request has been sent.
	 */
	private String bl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_bangding);
		init();
		user = Config.getUser(this);

	}

	/**
	 * The buttons are hidden here and shown again by getMessage in the same call, which also
	 * redraws all three rows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		bandWeinxinView.setVisibility(View.INVISIBLE);
		bandsinaView.setVisibility(View.INVISIBLE);
		bandqqView.setVisibility(View.INVISIBLE);
		getMessage();
	}

	private void getMessage() {
		bandWeinxinView.setVisibility(View.VISIBLE);
		bandsinaView.setVisibility(View.VISIBLE);
		bandqqView.setVisibility(View.VISIBLE);
		setInfo();
	}

	/**
	 * Must run after setContentView, because it looks up views in that layout. The back button and
	 * all three bind buttons route to onClick.
	 */
	private void init() {
		// 标题栏
		View layout = findViewById(R.id.setting_title);
		back = (LinearLayout) layout.findViewById(R.id.back);
		titleName = (TextView) layout.findViewById(R.id.title);
		titleName.setText(R.string.bound_account);
		back.setOnClickListener(this);

		// 绑定账号
		qqView = (TextView) findViewById(R.id.qqview);
		weixinView = (TextView) findViewById(R.id.weixinview);
		sinaView = (TextView) findViewById(R.id.sinaview);
		qqname = (TextView) findViewById(R.id.setting_bangding_name_qq);
		weixinaname = (TextView) findViewById(R.id.setting_bangding_name_weixin);
		sianname = (TextView) findViewById(R.id.setting_bangding_name_sina);
		bandqqView = (TextView) findViewById(R.id.bangding_qq);
		bandWeinxinView = (TextView) findViewById(R.id.bangding_weixin);
		bandsinaView = (TextView) findViewById(R.id.bangding_sina);
		bandWeinxinView.setOnClickListener(this);
		bandsinaView.setOnClickListener(this);
		bandqqView.setOnClickListener(this);
	}

	/**
	 * A row counts as bound only when its origin equals the exact tag: "qq" for QQ, "weibo" for
	 * Sina, "weixin" for WeChat. If an origin is null, equals throws and the catch below ends the
	 * method. For example, a null QQ origin leaves the Sina and WeChat rows undrawn and their
	 * Platform fields not reassigned.
	 */
	private void setInfo() {

		try {
			// qq 绑定信息
			platformQQ = ShareSDK.getPlatform(QZone.NAME);
			if (Config.getUser(this).getQQOrigin().equals("qq")) {
				qqBind();
			} else {
				qqUnBind();
			}

			// 微博绑定信息
			platformSina = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (Config.getUser(this).getSinaOrigin().equals("weibo")) {
				sinaBind();
			} else {
				sinaUnBind();
			}
			// 微信绑定信息
			platformWechat = ShareSDK.getPlatform(Wechat.NAME);
			if (Config.getUser(this).getWeixinOrigin().equals("weixin")) {
				weixinBind();
			} else {
				weixinUnbind();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unbound look: qian_ icon, grey label, empty name, and white text on bangding_bg with the
	 * bind label. Each *Bind and *UnBind pair differs only in the views and drawables it touches.
	 */
	private void weixinUnbind() {
		Drawable img_off = getResources().getDrawable(R.drawable.qian_weixin);
		// setCompoundDrawables needs the drawable's bounds to be set beforehand; here they are its
		// minimum size.
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		weixinView.setCompoundDrawables(img_off, null, null, null);
		weixinView.setTextColor(getResources().getColor(R.color.color_grey));
		weixinaname.setText("");
		bandWeinxinView.setTextColor(0xffffffff);
		bandWeinxinView.setBackgroundResource(R.drawable.bangding_bg);
		bandWeinxinView.setText(R.string.bound);
	}

	/**
	 * Bound look: hou_ icon, black text and the account name read from Config. The button is
	 * relabelled to offer unbinding and gets the strokeframe background.
	 */
	private void weixinBind() {
		Drawable img_off = getResources().getDrawable(R.drawable.hou_weixin);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		weixinView.setCompoundDrawables(img_off, null, null, null);
		weixinView.setTextColor(0xff000000);
		weixinaname.setText(Config.getUser(this)
				.getWeinxinName());
		bandWeinxinView.setBackgroundResource(R.drawable.strokeframe);
		bandWeinxinView.setTextColor(0xff000000);
		bandWeinxinView.setText(R.string.unbound);
	}

	private void sinaUnBind() {
		Drawable img_off = getResources().getDrawable(R.drawable.qian_sina);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		sinaView.setCompoundDrawables(img_off, null, null, null);
		sinaView.setTextColor(getResources().getColor(R.color.color_grey));
		sianname.setText("");
		bandsinaView.setTextColor(0xffffffff);
		bandsinaView.setBackgroundResource(R.drawable.bangding_bg);
		bandsinaView.setText(R.string.bound);

	}

	private void sinaBind() {
		Drawable img_off = getResources().getDrawable(R.drawable.hou_sina);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		sinaView.setCompoundDrawables(img_off, null, null, null);
		sinaView.setTextColor(0xff000000);
		sianname.setText(Config.getUser(this)
				.getSinaName());
		bandsinaView.setBackgroundResource(R.drawable.strokeframe);
		bandsinaView.setTextColor(0xff000000);
		bandsinaView.setText(R.string.unbound);

	}

	private void qqUnBind() {
		Drawable img_off = getResources().getDrawable(R.drawable.qian_qq);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		qqView.setCompoundDrawables(img_off, null, null, null);
		qqView.setTextColor(getResources().getColor(R.color.color_grey));
		qqname.setText("");
		bandqqView.setTextColor(0xffffffff);
		bandqqView.setBackgroundResource(R.drawable.bangding_bg);
		bandqqView.setText(R.string.bound);

	}

	private void qqBind() {
		Drawable img_off = getResources().getDrawable(R.drawable.hou_qq);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		qqView.setCompoundDrawables(img_off, null, null, null);
		qqname.setText(Config.getUser(this).getQQName());
		qqView.setTextColor(0xff000000);
		bandqqView.setBackgroundResource(R.drawable.strokeframe);
		bandqqView.setTextColor(0xff000000);
		bandqqView.setText(R.string.unbound);
	}

	/**
	 * Returns result code 2 with an empty intent, the same result the title-bar back button gives,
	 * and plays the push_right animations.
	 */
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(2, intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * Each platform uses the same tag test as setInfo. The button therefore unbinds when the row
	 * shows bound and binds otherwise.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.bangding_qq:
			if (Config.getUser(this).getQQOrigin().equals("qq")) {//解绑
				bl = "unqq";
				// After the user-info request starts, any account ShareSDK still holds as valid is
				// removed with removeAccount(true). The outcome reaches this activity through
				// onComplete, onError or onCancel.
				authorize(platformQQ);
				if (platformQQ.isAuthValid())
					platformQQ.removeAccount(true);
			} else {
				num = "qq";
				authorize(platformQQ);
				if (platformQQ.isAuthValid())
					platformQQ.removeAccount(true);
			}
			break;
		case R.id.bangding_sina:
			if (Config.getUser(this).getSinaOrigin().equals("weibo")) {
				bl = "unsina";
				authorize(platformSina);
				if (platformSina.isAuthValid())
					platformSina.removeAccount(true);
			} else {
				num = "sina";
				authorize(platformSina);
				if (platformSina.isAuthValid())
					platformSina.removeAccount(true);
			}
			break;
		case R.id.bangding_weixin:
			// Without an installed WeChat client, only a toast is shown and neither bl nor num
			// changes.
			if (!ShareTool.isAvilibleWechat(this, "YOUR_WECHAT_APP_ID")) {
				Toast.makeText(Setting_bangdingAct.this, "微信客户端未安装",
						Toast.LENGTH_SHORT).show();
			} else {
				if (Config.getUser(this).getWeixinOrigin()
						.equals("weixin")) {// 解绑
					bl = "unweixin";
					authorize(platformWechat);
				if (platformWechat.isAuthValid())
					platformWechat.removeAccount(true);
				} else {
					num = "chat";
					authorize(platformWechat);
					if (platformWechat.isAuthValid())
						platformWechat.removeAccount(true);
				}
			}
			break;

		}

	}

	/**
	 * A null platform is ignored. Otherwise this activity becomes the listener, and showUser(null)
	 * requests the authorized user's own info, so the callbacks arrive with action
	 * ACTION_USERINFOR.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	/**
	 * 取消授权后的回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info actions are forwarded. UIHandler hands the message to handleMessage,
		// where toasts and view changes are made.
		if (action == Platform.ACTION_USERINFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	/**
	 * 授权过错后的回调
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USERINFOR) {
			// The stored session is dropped so that the next attempt starts a fresh authorization.
			platform.removeAccount(true);
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);

		}
		throwable.printStackTrace();

	}

	/**
	 * 授权成功后的回调
	 * 
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USERINFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}

	}

	/**
	 * 授权成功取消后的加载
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Cancel and error clear only bl; num keeps its value.
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			// 取消授权
			bl = "";
			Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_ERROR:
			// 授权错误
			bl = "";
			Toast.makeText(this, "授权错误", Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_COMPLETE:
			// 授权成功

			if (bl == "unqq") {
				Unbind(platformQQ, "qq");
			} 
			if (bl == "unweixin") {
				Unbind(platformWechat, "weixin");
			} 
			if (bl == "unsina") {
				Unbind(platformSina, "sina");
			} 
			
			// A non-empty bl means this completion belonged to an unbind, so bl is cleared and no
			// bind check runs. Otherwise num picks the platform; for example, num "sina" sends
			// platformSina to IsCheck. An empty num does nothing.
			if (!bl.equals("")) {
				bl = "";
			} else if (num.equals("qq")) {
				IsCheck(platformQQ, num);
			} else if(num.equals("sina")) {
				IsCheck(platformSina, num);
			}else if(num.equals("chat")) {
				IsCheck(platformWechat, num);
			}
		

			break;
		}
		return false;
	}

	/**
	 * 绑定完成后的状态
	 */
	private void phoneBindFinishDialog(final Platform platform,
			final String bindType) {
		// Used when the server reports the third-party id already belongs to a user. Confirming
		// (now_hebing) calls IsConnection if Config.checkNetwork passes and otherwise shows the
		// no-network toast. Either button dismisses the dialog.
		View view = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog,
				null);
		final AlertDialog phone_bind_dialog = new AlertDialog.Builder(this)
				.create();
		phone_bind_dialog.setView(view);
		TextView title = (TextView) view.findViewById(R.id.phone_bind_xiangqing);
		title.setText(R.string.sanfang_bind_finish_tishi);
		phone_bind_dialog.show();
		view.findViewById(R.id.now_hebing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if(Config.checkNetwork(Setting_bangdingAct.this)){
					IsConnection(platform, bindType);// 添加绑定
				}else {
					Toast.makeText(Setting_bangdingAct.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}
				
				phone_bind_dialog.dismiss();
			}
		});
		view.findViewById(R.id.no_hebing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				phone_bind_dialog.dismiss();
			}
		});
	}

	/**
	 * 三方账号绑定
	 * 
	 * @param platform
	 *            三方账号的信息
	 * @param bindType
	 *            哪一个三方账号
	 */
	private void IsConnection(final Platform platform, final String bindType) {
		// Translates the click code into the server's from value: "sina" becomes "weibo", "chat"
		// becomes "weixin", "qq" stays "qq". Any other code sends an empty string. These are the
		// same tags that setInfo tests.
		String str = "";
		if (bindType.equals("sina")) {
			str = "weibo";
		} else if (bindType.equals("chat")) {
			str = "weixin";
		} else if (bindType.equals("qq")) {
			str = "qq";
		}

		RequestParams params = new RequestParams();
		// uniqueid and username come from ShareSDK's stored data for the account just authorized;
		// token is the app's own session token.
		params.put("uniqueid", platform.getDb().getUserId());
		params.put("token", Config.getUser(this).getToken());
		params.put("from", str);
		params.put("username", platform.getDb().getUserName());
		HttpRestClient.post("http://api.example/user/quick_connection", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, String str) {
						System.out.println(str);
						JSONObject jsonObject;
						try {
							if (!StringUtils.isNullOrEmpty(str)) {
								jsonObject = new JSONObject(str);
								// On result "1", the name is saved in a SharedPreferences file
								// named after bindType, and only the row matching bindType
								// switches to its bound look. num is cleared, and Config stores
								// the origin tag and the account name.
								if (jsonObject.getString("result").equals("1")) {// 绑定成功
									getSharedPreferences(bindType,
											Context.MODE_PRIVATE)
											.edit()
											.putString(bindType,
													platform.getDb()
															.getUserName())
											.apply();// 记录账号名称
									if (bindType.equals("qq")) {
										Drawable img_off = getResources()
												.getDrawable(R.drawable.hou_qq);
										img_off.setBounds(0, 0,
												img_off.getMinimumWidth(),
												img_off.getMinimumHeight());
										qqView.setCompoundDrawables(img_off,
												null, null, null);
										qqView.setTextColor(0xff000000);
										qqname.setText(platform.getDb()
												.getUserName());
										num = "";
										bandqqView
												.setBackgroundResource(R.drawable.strokeframe);
										bandqqView.setText(R.string.unbound);
										bandqqView.setTextColor(0xff000000);
										Config.setQQBangding(
												Setting_bangdingAct.this, "qq");
										Config.setQQBangdingName(
												Setting_bangdingAct.this,
												platform.getDb().getUserName());
									}
									if (bindType.equals("chat")) {
										Drawable img_off = getResources()
												.getDrawable(R.drawable.hou_weixin);
										img_off.setBounds(0, 0,
												img_off.getMinimumWidth(),
												img_off.getMinimumHeight());
										weixinView.setCompoundDrawables(
												img_off, null, null, null);
										weixinView.setTextColor(0xff000000);
										weixinaname.setText(platform.getDb()
												.getUserName());
										num = "";
										bandWeinxinView
												.setBackgroundResource(R.drawable.strokeframe);
										bandWeinxinView.setText(R.string.unbound);
										bandWeinxinView.setTextColor(0xff000000);
										Config.setChatBangding(
												Setting_bangdingAct.this,
												"weixin");
										Config.setChatBangdingName(
												Setting_bangdingAct.this,
												platform.getDb().getUserName());
									}
									if (bindType.equals("sina")) {
										Drawable img_off = getResources()
												.getDrawable(R.drawable.hou_sina);
										img_off.setBounds(0, 0,
												img_off.getMinimumWidth(),
												img_off.getMinimumHeight());
										sinaView.setCompoundDrawables(img_off,
												null, null, null);
										sinaView.setTextColor(0xff000000);
										sianname.setText(platform.getDb()
												.getUserName());
										num = "";
										bandsinaView
												.setBackgroundResource(R.drawable.strokeframe);
										bandsinaView.setText(R.string.unbound);
										bandsinaView.setTextColor(0xff000000);
										Config.setSinaBangding(
												Setting_bangdingAct.this,
												"weibo");
										Config.setSinaBangdingName(
												Setting_bangdingAct.this,
												platform.getDb().getUserName());
									}

									Toast.makeText(Setting_bangdingAct.this,
											"账号绑定成功", Toast.LENGTH_SHORT).show();
								} else {// 绑定失败
									ToastUtil.creatToast(
											Setting_bangdingAct.this,
											jsonObject.getString("error")).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, String str,
							Throwable throwable) {
						// A request failure clears num, so a later completion with an empty bl
						// starts no bind check.
						num = "";
						Toast.makeText(Setting_bangdingAct.this,
								"账号绑定失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 查看账号是否已经绑定
	 * 
	 * @param platform
	 *            三方账号的信息
	 * @param bindType
	 *            哪一个三方账号
	 */
	private void IsCheck(final Platform platform, final String bindType) {
		// Asks the server whether this third-party id is already linked. A data.userid of "0"
		// means it is new, so IsConnection binds it directly. Any other id asks the user first
		// through phoneBindFinishDialog. An empty body or bad JSON does nothing.
		RequestParams params = new RequestParams();
		params.put("uniqueid", platform.getDb().getUserId());
		params.put("token", Config.getUser(this).getToken());
		HttpRestClient.post("http://api.example/user/check_outuser", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, String str) {
						System.out.println(str);
						JSONObject jsonObject;
						try {
							if (!StringUtils.isNullOrEmpty(str)) {
								jsonObject = new JSONObject(str);
								if (jsonObject.getString("result").equals("1")) {// 获取是否已经绑定的信息
									// data is read as text and parsed into its own object before
									// userid is checked.
									JSONObject data_account = new JSONObject(
											jsonObject.getString("data"));
									if (data_account.getString("userid").equals(
											"0")) {
										IsConnection(platform, bindType);// 账号是新得直接绑定
									} else {
										phoneBindFinishDialog(platform,
												bindType);
									}
								} else {
									ToastUtil.creatToast(
											Setting_bangdingAct.this,
											jsonObject.getString("error")).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, String str,
							Throwable throwable) {
						// num is not cleared on this failure path.
						Toast.makeText(Setting_bangdingAct.this,
								"账号绑定失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * qq、微信、微博解绑功能
	 * 
	 * @param platform
	 *            三方信息
	 * @param flag
	 *            哪一个三方
	 */
	private void Unbind(final Platform platform, final String flag) {
		// Sends the token, the platform's stored user id and the device id. On result "1", flag
		// ("qq", "weixin" or "sina") selects which Config origin and name are blanked and which
		// row is reset. Any other result, or a body that is not JSON, changes nothing on screen.
		RequestParams params = new RequestParams();
		params.put("token", Config.getUser(this).getToken());
		params.put("uniqueid", platform.getDb().getUserId());
		params.put("imei", Config.getDeviceId(this));
		HttpRestClient.post("http://api.example/user/disconnection", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String response,
							Throwable throwable) {
						// A failure only logs and shows a toast; Config and the row keep their
						// bound state.
						LogUtil.e("账号解绑", "失败");
						Toast.makeText(Setting_bangdingAct.this, "解绑失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {
						LogUtil.e("账号解绑", response);
						try {
							JSONObject object = new JSONObject(response);
							if (object.getString("result").equals("1")) {
								if (flag.equals("qq")) {
									Config.setQQBangding(
											Setting_bangdingAct.this, "");
									Config.setQQBangdingName(
											Setting_bangdingAct.this, "");
									qqUnBind();
								} else if (flag.equals("weixin")) {
									Config.setChatBangding(
											Setting_bangdingAct.this, "");
									Config.setChatBangdingName(
											Setting_bangdingAct.this, "");
									weixinUnbind();
								} else if (flag.equals("sina")) {
									Config.setSinaBangding(
											Setting_bangdingAct.this, "");
									Config.setSinaBangdingName(
											Setting_bangdingAct.this, "");
									sinaUnBind();
								}
								Toast.makeText(Setting_bangdingAct.this, "已解绑",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

}
