/*
 * Runs the sign-in screen, which offers either a phone-and-password login or a third-party login
 * through ShareSDK (QZone, WeChat, Weibo). It then saves the returned user in Config and copies
 * that user's cloud fog points into the local position table before opening FogMapActy. Phone
 * login runs login, then loginSucceed, then getSelectCorrectUid. Third-party login runs authorize,
 * the listener callbacks, handleMessage and thirdLogin (WeChat may first call unionId), then
 * ThirdloginSucceed and getInfo, which branches to phone binding or to getSelectCorrectUid.
 * getSelectCorrectUid stores a second uid and calls startDownloadFog; downloadFogNew and
 * saveDownloadFogNew then alternate page by page until an empty page, after which update saves
 * visited cities and either offers to import the points kept under uid "-1" or opens the map. The
 * progress dialog, the hash set and the islogining flag are fields shared along this chain, and
 * the hash set is also written on worker threads.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import ch.hsr.geohash.GeoHash;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.bean.ChengShiBean;
import com.caltadex.fogmap.bean.FogDownloadBean;
import com.caltadex.fogmap.bean.RespFogDownload;
import com.caltadex.fogmap.bean.RespSelectCorrectUid;
import com.caltadex.fogmap.entity.Connection;
import com.caltadex.fogmap.entity.GameLattice;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.Constant;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.service.LocationService;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.MD5;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.wxapi.PhoneBind;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 登陆界面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener,Handler.Callback {

	/**
	 * Message codes that the ShareSDK listener callbacks post through UIHandler and that
	 * handleMessage switches on; they only need to differ from one another.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private final static String TAG = HomeActivity.class.getName();
	/**
	 * Progress dialog shared by the whole chain; its message text is overwritten with the sync
	 * text by the download methods, so later steps show that text rather than the login text.
	 */
	private CustomDialog dialog;
	/**
	 * Device id read once in initView and sent as the imei parameter of the phone and third-party
	 * login requests.
	 */
	private String imei = "";
	/**
	 * yuanshi_avaer and yuanshi_name keep the avatar and username from the login response so that
	 * getInfo can apply the name when it rebuilds the user.
	 */
	private String yuanshi_avaer;
	private String yuanshi_name;
	/**
	 * Kept in a field so the two button listeners in phoneBindDialog can dismiss it and then drop
	 * the reference.
	 */
	private AlertDialog phone_bind_dialog;
	/**
	 * Registration time parsed in ThirdloginSucceed; it stays 0 when regdate is empty or not a
	 * number, and getInfo compares it with Constant.NewUse to choose between the forced bind
	 * screen and the optional prompt.
	 */
	private long mRegdate;
	/**
	 * Set to "Wechat" when a WeChat login starts, so onResume can hide the dialog when the user
	 * comes back from the WeChat client.
	 */
	private String from = "";
	/**
	 * WeChat unionid, filled by handleMessage from the profile map or by unionId from the userinfo
	 * response; thirdLogin sends it once and then resets it to null.
	 */
	private String unionId = null;
	private EditText phoneEdit;
	private EditText pwdEdit;
	/**
	 * Linked accounts parsed from the login and get_info responses; each parse clears the list
	 * first, so a second parse replaces the entries instead of appending to them.
	 */
	private List<Connection> conn_list = new ArrayList<>();
	/**
	 * Eight-character geohashes of points already stored for the current uid; startDownloadFog
	 * fills it and the save methods use it to skip duplicate inserts.
	 */
	private HashSet<String> hash = new HashSet<String>();
	/**
	 * Counts responses received by downloadFog and is used only in its log line.
	 */
	private int cishu = 0;
	/**
	 * Guard against repeated taps on the phone login button; login sets it, and the validation,
	 * error and sync-failure branches clear it.
	 */
	private boolean islogining = false;
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.home);
		// Before anything is shown, clears every GameLattice row and saves a user with uid "-1",
		// so the app works as signed out until a login succeeds; update counts points under "-1",
		// and showDialog moves them to the logged-in uid.
		DataSupport.deleteAll(GameLattice.class);
		User user = new User();
		user.setUid("-1");
		Config.saveUser(this, user);
		initView();
	}

	private void initView() {
		try{
			ImageView qqLogin = (ImageView) findViewById(R.id.qqlogin);
			ImageView weixinLogin = (ImageView) findViewById(R.id.weinxinlogin);
			ImageView weiboLogin = (ImageView) findViewById(R.id.weibologin);
			ImageView shoujiLogin = (ImageView) findViewById(R.id.shoujilogin);
			LinearLayout home_back = (LinearLayout) findViewById(R.id.home_back);
			TextView finish = (TextView) findViewById(R.id.skip);
			phoneEdit = (EditText) findViewById(R.id.phonenum);
			pwdEdit = (EditText) findViewById(R.id.password);
			TextView login= (TextView) findViewById(R.id.denglu);
			TextView forgetPwd = (TextView) findViewById(R.id.forgetpwd);
			TextView laoyonghu = (TextView) findViewById(R.id.laoyonghu_layout);
			laoyonghu.setOnClickListener(this);
			forgetPwd.setOnClickListener(this);
			login.setOnClickListener(this);
			qqLogin.setOnClickListener(this);
			weixinLogin.setOnClickListener(this);
			weiboLogin.setOnClickListener(this);
			shoujiLogin.setOnClickListener(this);
			home_back.setOnClickListener(this);
			finish.setOnClickListener(this);
			// One 220 by 160 progress dialog created here and reused by every later request; the
			// click handlers and callbacks assume it is already set.
			dialog = new CustomDialog(HomeActivity.this, 220, 160, R.layout.dialog,
					R.style.MyDialogStyle);
			TextView tv = (TextView) dialog.findViewById(R.id.message);
			tv.setText("正在登录");
			imei = Config.getDeviceId(HomeActivity.this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(){

		// A WeChat login leaves the app for the WeChat client; on return the dialog is hidden, and
		// the later steps show it again when they start their own requests.
		if(from != null && !from.equals("") && from.equals("Wechat")){
			dialog.dismiss();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused by the skip branch; the forgot-password branch replaces it with a
		// new one.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.home_back:
			goFogMapActy();
			break;
		case R.id.skip:
			// Skip opens the registration screen with flag "home" and finishes this screen, so
			// back does not return here.
			mIntent.setClass(HomeActivity.this,RegisteActivity.class);
			mIntent.putExtra("flag", "home");
			startActivity(mIntent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.denglu:
			if (Config.checkNetwork(HomeActivity.this)) {
				login();
			} else {
				Toast.makeText(HomeActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.qqlogin:
			try {
				if (Config.checkNetwork(HomeActivity.this)) {
					// If a stored authorization is still valid, the request goes straight to
					// thirdLogin using the platform's saved record; otherwise authorize requests
					// the user profile, and the answer arrives later in onComplete, onError or
					// onCancel.
					dialog.show();
					Platform qq = ShareSDK.getPlatform(QZone.NAME);
					if (qq.isAuthValid()) {
						thirdLogin(qq, qq.getName());
					} else {
						authorize(qq);
					}
				} else {
					Toast.makeText(HomeActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.weinxinlogin:
			try {
				// The WeChat client must be installed; with a valid stored authorization, unionId
				// first fetches the unionid and then calls thirdLogin itself.
				if (ShareTool.isAvilibleWechat(HomeActivity.this, "YOUR_WECHAT_APP_ID")) {
					if (Config.checkNetwork(HomeActivity.this)) {
						dialog.show();
						from = "Wechat";
						Platform wx = ShareSDK.getPlatform(Wechat.NAME);
						if (wx.isAuthValid()) {
							unionId(wx, wx.getName());
						} else {
							authorize(wx);
						}
					} else {
						Toast.makeText(HomeActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
					}
					} else {
						Toast.makeText(HomeActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.weibologin:
			try {
				if (Config.checkNetwork(HomeActivity.this)) {
					dialog.show();
					Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
					if (wb.isAuthValid()) {
						thirdLogin(wb, wb.getName());
					} else {
						authorize(wb);
					}
				} else {
					Toast.makeText(HomeActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.forgetpwd:
			// The offline toast is only a notice; the find-password screen opens either way.
			if (!Config.checkNetwork(HomeActivity.this)) {
				Toast.makeText(HomeActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			mIntent = new Intent(HomeActivity.this, FindPWDActivity.class);
			mIntent.putExtra("name", "找回密码");
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.laoyonghu_layout:
			LinearLayout third_layout = (LinearLayout) findViewById(R.id.third_layout);
			// Toggles the block of third-party login buttons between shown and gone.
			if(third_layout.getVisibility() == View.GONE){
				third_layout.setVisibility(View.VISIBLE);
			}else{
				third_layout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 进行登录
	 */
	private void login(){

		//防重复点击
		if(islogining){
			return;
		}
		islogining = true;

		// Checks run in order: empty phone, empty password, then password format; each rejection
		// shows the centred custom toast and clears islogining before returning, so the next tap
		// is accepted.
		String phone = phoneEdit.getText().toString().trim();

		// One inflated toast view is reused for whichever of the three messages applies.
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);

		TextView tv_toast = (TextView) toastRoot.findViewById(R.id.tv_toast);
		Toast toast = new Toast(HomeActivity.this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);


		if(StringUtils.isNullOrEmpty(phone)){
			tv_toast.setText(getString(R.string.input_phone));
			toast.setView(toastRoot);
			toast.show();
			islogining = false;
			return;
		}

		String pwd = pwdEdit.getText().toString().trim();
		if(StringUtils.isNullOrEmpty(pwd)){
			tv_toast.setText("请输入密码");
			toast.setView(toastRoot);
			toast.show();
			islogining = false;
			return;
		}

		if(!StringUtils.isValidPWD(pwd)){
			tv_toast.setText("密码不符合格式");
			toast.setView(toastRoot);
			toast.show();
			islogining = false;
			return;
		}

		dialog.show();

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The trimmed password is sent as its MD5 hash rather than as plain text.
		params.put("password", MD5.getMD5(pwd));
		params.put("imei",imei);
		params.put("platform","android");
		HttpRestClient.post("http://fogapi.example/user/login", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				// 响应中含有token，不记录响应内容
				LogUtil.e(TAG, "login response received");
				// A non-empty body marks the account as a phone login and goes to loginSucceed,
				// which handles its own failures; an empty body counts as a failure here.
				if (!StringUtils.isNullOrEmpty(responseString)) {
					Config.setThirdLogin(HomeActivity.this, false);
					loginSucceed(responseString);
				}else{
					dialog.dismiss();
					islogining = false;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				dialog.dismiss();
				islogining = false;

			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only the result of the profile request made in authorize is handled, and it is passed
		// through UIHandler so that handleMessage does the dialog and toast work.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			try {
				Message msg = new Message();
				msg.what = MSG_AUTH_COMPLETE;
				// The platform and the profile map are packed into an Object array; handleMessage
				// reads them back from index 0 and index 1.
				msg.obj = new Object[] {plat,res};
				UIHandler.sendMessage(msg, this);// 发送
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		try{
			if (action == Platform.ACTION_USER_INFOR) {
				// A failed profile request removes the stored authorization, so the next tap
				// starts a new authorize.
				platform.removeAccount(true);
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			}
			// The throwable is printed for every action, not only for the profile request.
			t.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			dialog.dismiss();
			Toast.makeText(HomeActivity.this, R.string.authorize_cancel,
					Toast.LENGTH_SHORT).show();
			break;
		case MSG_AUTH_ERROR:
			dialog.dismiss();
			Toast.makeText(HomeActivity.this, R.string.authorize_error,
					Toast.LENGTH_SHORT).show();
			break;
		// On success the dialog stays shown, because thirdLogin keeps the login going.
		case MSG_AUTH_COMPLETE:
			Toast.makeText(HomeActivity.this, R.string.authorize_success,
					Toast.LENGTH_SHORT).show();
			// 进行第三方登录
			try {
				Platform thirdPlat = (Platform) (((Object[]) msg.obj)[0]);
				Config.debug(TAG, thirdPlat.getName());
				// For WeChat, the unionid is taken from the profile map here, so this path needs
				// no separate userinfo request, unlike the valid-authorization path.
				if (Wechat.NAME.equals(thirdPlat.getName())) {
					HashMap<?, ?> res = (HashMap<?, ?>) (((Object[]) msg.obj)[1]);
					if (res != null && res.get("unionid") != null) {
						unionId = String.valueOf(res.get("unionid"));
					}
				}
				thirdLogin(thirdPlat, thirdPlat.getName());
				// 清除用户授权
				thirdPlat.removeAccount(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return false;
	}

	// 授权函数调用
	private void authorize(Platform plat) {
		// A null platform is ignored, and the dialog already shown by onClick stays up.
		if (plat == null) {
			return;
		}
		// Registers this activity as the listener before calling showUser(null), which requests
		// the authorized user's own profile and reports back through the callbacks above.
		plat.setPlatformActionListener(this);
		// 获取用户资料
		plat.showUser(null);
	}


	private void unionId(final Platform platform,final String from){
		// Builds the userinfo query from the stored access token and openid.
		HttpRestClient.get("https://api.weixin.qq.com/sns/userinfo?access_token="+platform.getDb().getToken()+"&openid="+platform.getDb().getUserId(), null,new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(!StringUtils.isNullOrEmpty(responseString)){
					try{
						JSONObject json = new JSONObject(responseString);
						// A response without unionid makes getString throw; the catch hides the
						// dialog and no login request is sent.
						unionId = json.getString("unionid");
						thirdLogin(platform, from);
					}catch (Exception e){
						e.printStackTrace();
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
			}
		});

	}
	// 进行第三方登录
	private void thirdLogin(final Platform plat, String from) {
		// 获取所需要的参数
		RequestParams params = new RequestParams();
		// The platform's user id is sent as uniqueid, and the unionid is sent only when one was
		// captured.
		params.put("uniqueid", plat.getDb().getUserId());
		if(!StringUtils.isNullOrEmpty(unionId)){
			params.put("unionid",unionId );
		}
		// Cleared right after it is read, so a unionid from this attempt cannot be sent with a
		// later login on another platform.
		unionId = null;
		params.put("username", plat.getDb().getUserName());
		params.put("from",from);
		params.put("imei",imei);
		params.put("platform","android");
		params.put("avatar", plat.getDb().getUserIcon());
		HttpRestClient.post("http://fogapi.example/user/out_login",
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try{
							if (!StringUtils
									.isNullOrEmpty(responseString)) {
								// Marks the account as a third-party login before the response is
								// parsed.
								Config.setThirdLogin(HomeActivity.this, true);
								ThirdloginSucceed(responseString);
							}else{
								dialog.dismiss();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						dialog.dismiss();
					}
				});

	}

	private void loginSucceed(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			//登陆是否成功
			String result = json.getString("result");
			String error = json.getString("error");
			if (result.equals("1")) {
				JSONObject json2 = json.getJSONObject("data");
				User user = new User();
				String lastdevibe = json2.getString("lastdevice");
				String mIMEI = Config.getDeviceId(getApplicationContext());
				// lastdevice differs from this device id → marked as a new device; equal → not
				// new; empty → the flag keeps its old value.
				if (!TextUtils.isEmpty(lastdevibe) && !lastdevibe.equals(mIMEI)) {
					Config.setisNewDevice(getApplicationContext(), true);
				} else if (!TextUtils.isEmpty(lastdevibe) && lastdevibe.equals(mIMEI)) {
					Config.setisNewDevice(getApplicationContext(), false);
				}
				conn_list.clear();
				JSONArray conn_array = json2.getJSONArray("connection");
				if (conn_array != null) {
					for (int i = 0; i < conn_array.length(); i++) {
						JSONObject temp = conn_array.getJSONObject(i);
						Connection conn = new Connection();
						conn.setUserid(temp.getString("userid"));
						conn.setUsername(temp.getString("username"));
						conn.setOrigin(temp.getString("origin"));
						conn_list.add(conn);
					}
				}
				user.setConnection(conn_list);
				user.setUid(json2.getString("userid"));
				user.setUnionid(unionId);
				user.setName(json2.getString("username"));
				yuanshi_name = json2.getString("username");
				user.setPhone(json2.getString("phone"));
				user.setAvatar(json2.getString("avatar"));
				yuanshi_avaer = json2.getString("avatar");
				user.setLevel(json2.getString("level"));
				user.setArea(json2.getString("area"));
				user.setToken(json2.getString("token"));
				user.setRanking(json2.getString("ranking"));

				// Saves the user, then the registration date and uid, asks for a fog restart with
				// "yes", and resets the achievement check.
				Config.saveUser(HomeActivity.this, user);
				Config.getInstance().setData(HomeActivity.this, json2.getString("regdate"),
						json2.getString("userid"));
				Config.getInstance().setUid(HomeActivity.this, json2.getString("userid"));
				Config.setRestartFog(HomeActivity.this, "yes");
				Config.getInstance().setAccomplishCheck(HomeActivity.this, false);
				// Only when this screen was opened with flag "accomplish" is the achievement tag
				// set to "1".
				if(getIntent().getStringExtra("flag") != null){
					if(getIntent().getStringExtra("flag").equals("accomplish")){
						Config.getInstance().setAccomplishTag(HomeActivity.this, "1");
					}
				}
				// 获取云同步的uid
				getSelectCorrectUid();
			} else {
				ToastUtil.creatToast(this, error).show();
				dialog.dismiss();
				islogining = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
			islogining = false;
		}
	}

	private void ThirdloginSucceed(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			String result = json.getString("result");
			String error = json.getString("error");
			if (result.equals("1")) {
				JSONObject json2 = json.getJSONObject("data");
				User user = new User();

				// A regdate that is not a number is only logged, and mRegdate keeps its earlier
				// value.
				String registerDateString = json2.getString("regdate");
				if (!TextUtils.isEmpty(registerDateString)) {
					try {
						mRegdate = Long.parseLong(registerDateString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				user.setUid(json2.getString("userid"));
				user.setName(json2.getString("username"));
				yuanshi_name = json2.getString("username");
				user.setPhone(json2.getString("phone"));
				user.setAvatar(json2.getString("avatar"));
				user.setToken(json2.getString("token"));
				yuanshi_avaer = json2.getString("avatar");
				
				user.setArea(json2.getString("area"));
				user.setRanking(json2.getString("ranking"));
				user.setRankingnumber(json2.getString("rankingnumber"));

				Config.saveUser(getApplicationContext(), user);
				Config.getInstance().setData(HomeActivity.this, json2.getString("regdate"),
						json2.getString("userid"));
				// Level, area and ranking are also stored through separate Config setters, unlike
				// in loginSucceed, where they go only on the user object.
				Config.setLevel(HomeActivity.this, json2.getString("level"));
				Config.explorArea(HomeActivity.this, json2.getString("area"));
				Config.setRanking(HomeActivity.this, json2.getString("ranking"));
				Config.getInstance().setUid(HomeActivity.this, json2.getString("userid"));
				Config.setRestartFog(HomeActivity.this, "yes");

				Config.getInstance().setAccomplishCheck(HomeActivity.this, false);
				if(getIntent().getStringExtra("flag") != null){
					if(getIntent().getStringExtra("flag").equals("accomplish")){
						Config.getInstance().setAccomplishTag(HomeActivity.this, "1");
					}
				}
				
				this.getCallingActivity();
				// Starts LocationService and then getInfo, which completes the profile and decides
				// whether phone binding comes before the sync.
				startService(new Intent(HomeActivity.this, LocationService.class));
				getInfo();
				
			} else {
				// A rejected login shows the server's error and hides the dialog; parsing
				// exceptions are only printed.
				ToastUtil.creatToast(this, error).show();
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户详细信息
	 */
	public void getInfo() {
		RequestParams params = new RequestParams();
		// Reads the token that ThirdloginSucceed saved just before, so this must run after
		// Config.saveUser.
		params.put("token",Config.getUser(HomeActivity.this).getToken());
		params.put("imei",Config.getDeviceId(HomeActivity.this));
		HttpRestClient.post("http://fogapi.example/user/get_info", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					String result = json.getString("result");
					if (result.equals("1")) {
						JSONObject json2 = json.getJSONObject("data");
						conn_list.clear();
						JSONArray conn_array = json2.getJSONArray("connection");
						if (conn_array != null) {
							for (int i = 0; i < conn_array.length(); i++) {
								JSONObject object = conn_array.getJSONObject(i);
								Connection temp = new Connection();
								temp.setUserid(object.getString("userid"));
								temp.setUsername(object.getString("username"));
								temp.setOrigin(object.getString("origin"));
								conn_list.add(temp);
							}
						}
						// Builds a new user from get_info and saves it over the one stored at
						// login; name and avatar are each set twice, and the later call wins, so
						// the name comes from yuanshi_name and the avatar from this response.
						User user = new User();
						user.setUid(json2.getString("userid"));
						user.setName(json2.getString("username"));
						user.setName(yuanshi_name);
						user.setPhone(json2.getString("phone"));
						user.setAvatar(yuanshi_avaer);
						user.setAvatar(json2.getString("avatar"));
						user.setArea(json2.getString("area"));
						user.setToken(json2.getString("token"));
						user.setConnection(conn_list);
						
						user.setRanking(json2.getString("ranking"));
						user.setRankingnumber(json2.getString("rankingnumber"));
						Config.saveUser(getApplicationContext(), user);
						// An empty phone means no phone is bound: accounts with mRegdate after
						// Constant.NewUse go straight to PhoneBind, which finishes this screen,
						// and older ones get the optional prompt; a bound phone goes on to the
						// cloud sync.
						if (json2.getString("phone").equals("")) {
							if (mRegdate > Constant.NewUse) {
								toPhoneBindActivity();
							} else {
								phoneBindDialog();
							}
						} else {
							getSelectCorrectUid();
						}

					} else {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network failure shows a server-error toast and ends the flow on this screen.
				Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		// Clears the geohash set when the activity is destroyed.
		hash.clear();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		// goFogMapActy already finishes this screen and opens the map before the default back
		// handling runs.
		goFogMapActy();
		super.onBackPressed();
	}
	
	private void showDialog(){
		View dialogView = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog, null);
		// Cannot be dismissed with back; the user must answer yes or no to importing the data
		// recorded while signed out.
		final AlertDialog jiluDialog = new AlertDialog.Builder(this).create();
		jiluDialog.setCancelable(false);
		jiluDialog.setView(dialogView);
  		jiluDialog.show();
		TextView tishi = (TextView) dialogView.findViewById(R.id.phone_bind_tishi);
		tishi.setText("提示");
		TextView xiangqing = (TextView) dialogView.findViewById(R.id.phone_bind_xiangqing);
		xiangqing.setText("是否把本地数据导入此账号？");
		Button now_hebing = (Button) dialogView.findViewById(R.id.now_hebing);
		now_hebing.setPadding(70, 10, 70, 10);
		now_hebing.setText("是");
		Button no_hebing = (Button) dialogView.findViewById(R.id.no_hebing);
		no_hebing.setPadding(70, 10, 70, 10);
		no_hebing.setText("否");
		now_hebing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiluDialog.dismiss();
				CustomDialog downloadDialog = new CustomDialog(HomeActivity.this, 220, 160, R.layout.dialog,
						R.style.MyDialogStyle);
				TextView tv = (TextView) downloadDialog.findViewById(R.id.message);
				tv.setTextSize(12f);
				tv.setText("正在导入,请稍等......");
				downloadDialog.show();
				// Yes moves the points stored under uid "-1" to the logged-in uid on the UI thread
				// between showing and hiding the import dialog, records the import, and opens the
				// map.
				DBUtils.transferFogDots("-1", Config.getInstance().getUid(HomeActivity.this));
				Config.setDataImport(HomeActivity.this, true);
				downloadDialog.dismiss();
				goFogMapActy();
			}
		});
		no_hebing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jiluDialog.dismiss();
				// No records that nothing was imported and opens the map.
				Config.setDataImport(HomeActivity.this, false);
				goFogMapActy();
			}
		});
	}

	// 跳转到绑定界面
	private void toPhoneBindActivity(){
		// Opens the phone binding screen, tagged with from_page "HomeActivity", and finishes this
		// screen.
		Intent intent = new Intent(HomeActivity.this,PhoneBind.class);
		intent.putExtra("from_page", "HomeActivity");
		startActivity(intent);
		finish();
	}

	/**
	 * 获取服务器的迷雾足迹
	 *
	 * @param context
	 * @param uid
	 * @param time
	 * @param token
	 */
	private void downloadFog(final Context context, final String uid, final String time, final String token) {
		// Timestamp-driven sync: posts the token and the last timestamp, saves a non-empty batch
		// through saveDownloadFog (which calls back here with the newest timestamp), and ends with
		// update when a batch comes back empty.
		TextView tv = (TextView) dialog.findViewById(R.id.message);
		tv.setText("数据同步中...");
		// The request is skipped entirely if the activity is already finishing.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
			OkHttpUtils
					.post()
					.url("http://fogapi.example/track/fog")
					.addParams("token", token)
					.addParams("lasttime", time)
					.addParams("platform", "android")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							LogUtil.e(TAG, e.getMessage());
							Toast.makeText(HomeActivity.this, "迷雾下载失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}

						@Override
						public void onResponse(String responsString, int id) {
							cishu ++;
							LogUtil.e(TAG,"下载第"+cishu+"次      时间戳为"+time);
							if (!StringUtils.isNullOrEmpty(responsString)) {
								try {
									JSONObject json = new JSONObject(
											responsString);
									String result = json.getString("result");
									if (result.equals("1")) {
										JSONArray dotsArray = json.getJSONArray("data");
										if (dotsArray.length() != 0) {
											LogUtil.e(TAG,"下载"+dotsArray.length()+"条数据");
											saveDownloadFog(context, uid, dotsArray, token);
										} else {
											dialog.dismiss();
											update();
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
									dialog.dismiss();
								}

							}
						}
					});
		}
	}

	/**
	 * 将获取的迷雾足迹添加到本地
	 *
	 * @param context
	 * @param uid
	 * @param dotsArray
	 * @param token
	 * @return
	 */
	private int saveDownloadFog(final Context context, final String uid,
								final JSONArray dotsArray, final String token) {
		new Thread(new Runnable() {
			public void run() {
				// Runs on a worker thread with the whole batch in one transaction; a point with
				// bad JSON is skipped, and the rest are still committed.
				SQLiteDatabase db = Connector.getDatabase();
				db.beginTransaction();
				try {
					for (int i = 0; i < dotsArray.length(); i++) {
						JSONObject point;
						try {
							point = dotsArray.getJSONObject(i);
							double latitude = point.getDouble("latitude");
							double longitude = point.getDouble("longitude");
							String hasha = GeoHash
									.geoHashStringWithCharacterPrecision(
											latitude, longitude, 8);
							// Both branches insert only hashes not yet in the set and add them to
							// it, which also removes duplicates within one batch. Example: points
							// A, B, C where A and C share a geohash, with an empty set: A is
							// inserted through the else branch, B is new and inserted, C is
							// skipped.
							if (hash != null && hash.size() > 0) {
								if (!hash.contains(hasha)) {
									if (hash != null) {
										hash.add(hasha);
									}
									String timestamp = point
											.getString("timestamp");
									// Rows are stored with flag "1", and the coordinates are
									// written as strings.
									db.execSQL(
											"insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
											new String[] { uid,
													latitude + "",
													longitude + "", "1", hasha,
													timestamp });
								}
							} else {
								if (hash != null) {
									hash.add(hasha);
								}
								String timestamp = point.getString("timestamp");
								db.execSQL(
										"insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
										new String[] { uid, latitude + "",
												longitude + "", "1", hasha,
												timestamp });
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

				runOnUiThread(new Runnable() {
					public void run() {
						// The last element's timestamp becomes the next cursor: it is saved in
						// Config and then passed to downloadFog for the next batch, on the UI
						// thread.
						String lastTime = null;
						try {
							lastTime = dotsArray.getJSONObject(
									dotsArray.length() - 1).getString(
									"timestamp");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Config.saveTimestamp(context, lastTime);
						downloadFog(context, uid, lastTime, token);
					}
				});
			}
		}).start();

		// Returns a resource id, and the batch itself finishes later on the worker thread.
		return R.id.count;
	}

	/**
	 * 向服务器请求在线所有成就，保存已访问城市
	 */
	private void update() {
		// Counts the signed-out points under uid "-1" once, before the request; this count decides
		// between the import dialog and the map on both success and failure.
		final long notloginFogCount = DBUtils.fogDotsCountQuchong("-1");
		User user = Config.getUser(HomeActivity.this.getApplicationContext());
		RequestParams params = new RequestParams();
		params.put("token", user.getToken());
		params.put("imei", Config.getDeviceId(this.getApplicationContext()));
		params.put("platform", "android");
		// Shown again because earlier steps may have hidden it just before calling this method.
		dialog.show();
		HttpRestClient.post("http://fogapi.example/achievement/lists_all", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						dialog.dismiss();
						// On failure, no cities are saved, but the import-or-map choice still
						// follows the count against Constant.MinLeadinginNum.
						if (notloginFogCount > Constant.MinLeadinginNum) {
							showDialog();
						}else{
							goFogMapActy();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							dialog.dismiss();
							if(!TextUtils.isEmpty(responseString)){
								// Visited cities are saved only when the result is 1 and data is
								// present.
								ChengShiBean bean = new Gson().fromJson(responseString, ChengShiBean.class);
								if(bean.getResult() == 1){
									ChengShiBean.DataBean databean = bean.getData();
									if(databean != null) {
										VisitedHelper helper = new VisitedHelper(getApplicationContext());
										ArrayList<String> list = new ArrayList<String>();
										String city = databean.getCity();
										// 去掉城市名中的“市”，吉林市除外
										if(!TextUtils.isEmpty(city)){
											String[] city1s = city.split(",");
											for (int i = 0;i<city1s.length;i++) {
												if(city1s[i].contains("市")){
													String temp = city1s[i];
													if(temp.equals("吉林市")){
														list.add(temp);
													}else {
														list.add(temp.replace("市", ""));
													}
												}else {
													list.add(city1s[i]);
												}
											}

											// Stored under the uid of the user saved in Config.
											helper.addVisitsToDB(Config.getUser(HomeActivity.this.getApplicationContext()).getUid(), list);
									    }
								  }
								}
							}
						} catch (Exception e) {
							dialog.dismiss();
							e.printStackTrace();
						}

						// Runs after both a normal parse and a parse exception, so the flow always
						// leaves this screen or shows the import dialog.
						if (notloginFogCount > Constant.MinLeadinginNum) {
							showDialog();
						}else{
							goFogMapActy();
						}

					}
				});
	}

	private void goFogMapActy(){
		// Finishes this screen before starting the map.
		finish();
		Intent intent = new Intent(this,FogMapActy.class);
		startActivity(intent);
	}

	/**
	 * 获取云同步的uid
	 */
	private void getSelectCorrectUid(){
		// Sends the saved user's uid and receives a second uid used only as the query key for the
		// cloud fog download.
		OkHttpUtils
				.post()
				.url("http://newfogapi.example/api/SelectCorrectUid")
				.addParams("uid", Config.getUser(getApplicationContext()).getUid())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtil.bottomToast2(HomeActivity.this,"服务器异常");
						dialog.dismiss();
						islogining = false;
					}

					@Override
					public void onResponse(String s, int i) {

						RespSelectCorrectUid respSelectCorrectUid = null;
						try {
							respSelectCorrectUid = new Gson().fromJson(s, RespSelectCorrectUid.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Unparseable JSON leaves the response null, and a resCode other than 200
						// also lands in the else branch, which shows an error, hides the dialog
						// and clears islogining.
						if(respSelectCorrectUid != null && respSelectCorrectUid.getResCode() == 200){  // 拿到用户的下载uid
							Config.setUid2(getApplicationContext(),respSelectCorrectUid.getUid());
							startDownloadFog();
						}else{
							ToastUtil.bottomToast2(HomeActivity.this,"服务器异常");
							dialog.dismiss();
							islogining = false;
						}
					}
				});

	}

	/**
	 * 提示没有绑定手机号的老用户绑定手机
	 */
	private void phoneBindDialog(){
		View dialogView = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog, null);
		phone_bind_dialog = new AlertDialog.Builder(this).create();
		phone_bind_dialog.setView(dialogView);
		phone_bind_dialog.show();
		TextView tishi = (TextView) dialogView.findViewById(R.id.phone_bind_tishi);
		tishi.setText("手机绑定提示");
		TextView xiangqing = (TextView) dialogView.findViewById(R.id.phone_bind_xiangqing);
		xiangqing.setText("绑定手机号能有效的保证您的数据安全");
		Button now_hebing = (Button) dialogView.findViewById(R.id.now_hebing);
		now_hebing.setText("立即绑定");
		Button no_hebing = (Button) dialogView.findViewById(R.id.no_hebing);
		no_hebing.setText("暂不需要");
		now_hebing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bind goes to PhoneBind only when online and otherwise shows a toast; either way
				// the prompt is dismissed and its reference cleared.
				if(Config.checkNetwork(HomeActivity.this)){
					toPhoneBindActivity();
				}else{
					Toast.makeText(HomeActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}

				try {
					phone_bind_dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				phone_bind_dialog = null;
			}
		});
		no_hebing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not now skips binding and continues to the cloud sync.
				getSelectCorrectUid();
				try {
					phone_bind_dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				phone_bind_dialog = null;
			}
		});
	}

	/**
	 * 读取本地已有足迹的hash后开始下载新的迷雾足迹
	 */
	private void startDownloadFog(){
		Config.getUser(HomeActivity.this).getToken();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a worker thread, reloads the set with the hashes of every row stored for the
				// current uid, so points already on the device are not inserted again.
				hash.clear();
				SQLiteDatabase db = Connector.getReadableDatabase();
				db.beginTransaction();
				try {
					Cursor cursor = db.rawQuery("select * from position where uid = ?;",
							new String[] {Config.getInstance().getUid(getApplicationContext())});

					while (cursor.moveToNext()) {
						String hash_String = cursor.getString(cursor.getColumnIndex("hash"));
						hash.add(hash_String);
					}

					cursor.close();
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
							// Back on the UI thread, paging starts at page 1 with the second uid
							// from getSelectCorrectUid.
							downloadFogNew(Config.getUid2(HomeActivity.this),1);
					}
				});
			}
		}).start();

	}

	/**
	 * 查询一页云同步迷雾
	 *
	 * @param uid
	 * @param page
	 */
	private void downloadFogNew(final String uid,final int page){
		TextView tv = (TextView) dialog.findViewById(R.id.message);
		tv.setText("数据同步中...");
		// Does nothing if the activity is finishing, so a screen that is closing does not start
		// another page.
		if (!HomeActivity.this.isFinishing()) {
			dialog.show();
			OkHttpUtils
					.post()
					.url("http://newfogapi.example/api/FogDownload")
					.addParams("uid", uid)
					.addParams("page", page+"")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(HomeActivity.this, "迷雾下载失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							update();
						}

						@Override
						public void onResponse(String s, int i) {
							try{
								RespFogDownload respFogDownload = new Gson().fromJson(s, RespFogDownload.class);
								if(respFogDownload.getResCode() == 200){

									// A page with items is saved, and the save then asks for the
									// next page; a page with zero items ends the sync and moves on
									// to achievements.
									if(respFogDownload.getThisTotle() > 0){  // 下载到的数据大于0则保存数据

										List<FogDownloadBean> downList = respFogDownload.getData();
										// Rows are stored under the app's own uid, not under the
										// second uid used for the query.
										saveDownloadFogNew(Config.getInstance().getUid(getApplicationContext()),downList,page);

									}else{

										dialog.dismiss();

										// 下载完成后同步成就
										update();
									}
								}else{
									// A resCode other than 200, or a network error, shows a
									// failure toast but still continues to update, so login
									// completes without the fog points.
									Toast.makeText(HomeActivity.this, "迷雾下载失败", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
									update();
								}
							}catch (Exception e){

								// A parse exception stops the chain here without calling update,
								// and the dialog is hidden.
								e.printStackTrace();
								dialog.dismiss();
								islogining = false;
							}
						}
					});

		}
	}

	// 将查询出的一页迷雾保存到本地，然后请求下一页
	private void saveDownloadFogNew(final String uid, final List<FogDownloadBean> downList, final int page){

		new Thread(new Runnable() {
			public void run() {
				// Uses the same geohash check as saveDownloadFog inside one transaction; a failing
				// item is skipped without rolling back the page.
				SQLiteDatabase db = Connector.getDatabase();
				db.beginTransaction();
				try {
					for (int i = 0; i < downList.size(); i++) {
						FogDownloadBean fogDownloadBean;
						try {
							fogDownloadBean = downList.get(i);
							double latitude = fogDownloadBean.getLatitude();
							double longitude = fogDownloadBean.getLongitude();
							String hasha = GeoHash.geoHashStringWithCharacterPrecision(
									latitude, longitude, 8);
							if (hash != null && hash.size() > 0) {
								if (!hash.contains(hasha)) {
									if (hash != null) {
										hash.add(hasha);
									}
									String timestamp = fogDownloadBean.getTimestamp();
									db.execSQL(
											"insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
											new String[] { uid,
													latitude + "",
													longitude + "", "1", hasha,
													timestamp });
								}
							} else {
								if (hash != null) {
									hash.add(hasha);
								}
								String timestamp = fogDownloadBean.getTimestamp();
								db.execSQL(
										"insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
										new String[] { uid, latitude + "",
												longitude + "", "1", hasha,
												timestamp });
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

				runOnUiThread(new Runnable() {
					public void run() {
						// Requests the next page after the commit. Example: if pages 1 and 2
						// contain points and page 3 is empty, three requests are made and update
						// runs after the third.
						downloadFogNew(Config.getUid2(HomeActivity.this),  page+1);
					}
				});
			}
		}).start();

	}

}
