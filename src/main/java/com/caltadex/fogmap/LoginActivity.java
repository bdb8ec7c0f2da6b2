/*
 * Handles the login screen and the data sync that follows sign-in. A phone/password login or a
 * third-party authorization each ends in a server response that loginSucceed parses and stores as
 * the current User. loginSucceed then loads the geohashes already stored for that uid into the
 * shared hash set and starts a paged fog download. Each page is inserted into the position table
 * on a worker thread, skipping hashes already in the set, and the next page is requested until the
 * server reports none left. update() then imports visited cities; either the local-data import
 * dialog or getInfo() follows, and getInfo() opens FogMapActy.
 */
package com.caltadex.fogmap;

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
import com.caltadex.fogmap.entity.Connection;
import com.caltadex.fogmap.entity.GameLattice;
import com.caltadex.fogmap.entity.ThirdLogin;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.Constant;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.MD5;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.fun;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.wxapi.PhoneBind;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Serves as its own click listener, ShareSDK action listener and UIHandler callback, so SDK
 * results come back to handleMessage on the UI thread.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	private static final String TAG = LoginActivity.class.getName();
	private EditText phoneEdit;
	private EditText pwdEdit;
	private Button loginBtn;
	private ImageView qqView;
	private ImageView weixinView;
	private ImageView sinaView;
	private TextView forgetPwd;
	private TextView registe;
	private LinearLayout back;

	private CustomDialog dialog;

	private Context mcontext;

	/**
	 * Running total of points received across every page fetched by downloadFog; only logged.
	 */
	private int num = 0;

	private String imei = "";
	/**
	 * Set to "weixin" when the WeChat button starts a login; read by onResume.
	 */
	private String from = "";
	boolean saved = false;

	/**
	 * Filled by getInfo from the server's connection array and saved with the user; each
	 * successful getInfo appends to it.
	 */
	private List<Connection> conn_list = new ArrayList<Connection>();
	/**
	 * Geohashes already in the position table for the logged-in uid, loaded by loginSucceed and
	 * extended by the save methods so a point is inserted at most once per hash. It is read and
	 * written from worker threads.
	 */
	private HashSet<String> hash = new HashSet<String>();
	/**
	 * Guards against overlapping password logins; it is reset on every early return, failure and
	 * end of the sync chain.
	 */
	private boolean islogining = false;

	/**
	 * Avatar from the login response, kept so getInfo can save it in place of the one from
	 * get_info.
	 */
	private String yuanshi_avaer;
	private AlertDialog phone_bind_dialog;


	/**
	 * WeChat unionid, filled either from the userinfo endpoint or from the authorization result,
	 * and sent with thirdLogin when non-empty.
	 */
	private String unionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		init();
		setContentView(R.layout.enter);
		DataSupport.deleteAll(GameLattice.class);
		
		fun.quitLine(this);

		initView();

	}

	private void init() {
		imei = Config.getDeviceId(this);

		// One progress dialog is shared by login, third-party login, fog download and update();
		// each step shows or dismisses it.
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setTextSize(12.0f);
		message.setText("正在登录,数据同步中......");
	}



	private void initView() {
		try {
			back = (LinearLayout) findViewById(R.id.back);
			phoneEdit = (EditText) findViewById(R.id.phonenum);
			pwdEdit = (EditText) findViewById(R.id.password);
			loginBtn = (Button) findViewById(R.id.login);
			qqView = (ImageView) findViewById(R.id.qqlogin);
			weixinView = (ImageView) findViewById(R.id.weinxinlogin);
			sinaView = (ImageView) findViewById(R.id.weibologin);
			forgetPwd = (TextView) findViewById(R.id.forgetpwd);
			registe = (TextView) findViewById(R.id.register);

			back.setOnClickListener(this);
			loginBtn.setOnClickListener(this);
			qqView.setOnClickListener(this);
			weixinView.setOnClickListener(this);
			sinaView.setOnClickListener(this);
			forgetPwd.setOnClickListener(this);
			registe.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; the login and social buttons run only after the
		// network check passes.
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
			intent.putExtra("flag", "me");
			startActivity(intent);
			LoginActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.login:
			if (Config.checkNetwork(LoginActivity.this)) {
				login();
			}else{
				//不联网，请检查网络
				Toast.makeText(LoginActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.forgetpwd:
			if (Config.checkNetwork(LoginActivity.this)) {
				
			}else{
				//不联网，请检查网络
				Toast.makeText(LoginActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			// The find-password screen opens whether or not the network check passes; only the
			// toast differs.
			Intent intent_forgetpwd = new Intent(LoginActivity.this,FindPWDActivity.class);
			intent_forgetpwd.putExtra("name", "找回密码");
			startActivity(intent_forgetpwd);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.qqlogin:
			try {
				if (Config.checkNetwork(LoginActivity.this)) {
					// The progress dialog is shown before authorization starts; handleMessage
					// dismisses it on cancel or error.
					dialog.show();
					Platform platform = ShareSDK.getPlatform(QZone.NAME);
					// With a valid stored authorization the SDK user data is used directly;
					// otherwise authorize() fetches it and the result arrives via onComplete.
					if (platform.isAuthValid()) {
						thirdLogin(platform,platform.getName());
					}else {
						authorize(platform);
					}
				}else{
					Toast.makeText(LoginActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.weibologin:
			try {
				if (Config.checkNetwork(LoginActivity.this)) {
					dialog.show();
					Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
					if (platform.isAuthValid()) {
						thirdLogin(platform,platform.getName());
					}else {
						authorize(platform);
					}
				}else{
					Toast.makeText(LoginActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.weinxinlogin:
			try {
				// The WeChat login is refused with a toast when ShareTool reports the client is
				// not available for the given app id.
				boolean isInstalled = ShareTool.isAvilibleWechat(this, "YOUR_WECHAT_APP_ID");
				if(!isInstalled){
					Toast.makeText(this,"微信客户端未安装",Toast.LENGTH_SHORT).show();
				}else{
					if (Config.checkNetwork(LoginActivity.this)) {
						dialog.show();
						from = "weixin";
						Platform platform = ShareSDK.getPlatform(Wechat.NAME);
						if (platform.isAuthValid()) {
							// An already valid WeChat authorization still needs the unionid, so it
							// is fetched first and thirdLogin runs from that callback.
							unionId(platform,platform.getName());
						}else {
							authorize(platform);
						}
					}else{
						Toast.makeText(LoginActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.register:
			if (Config.checkNetwork(LoginActivity.this)) {

			}else{
				//不联网，请检查网络
				Toast.makeText(LoginActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			Intent intent_register = new Intent(LoginActivity.this,RegisteActivity.class);
			intent_register.putExtra("flag", "login");
			// Passes this screen's incoming flag on so the register screen knows where the user
			// came from.
			intent_register.putExtra("home_setting", getIntent().getStringExtra("flag"));
			startActivity(intent_register);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;

		}
	}
	/**
	 * Validates the phone and password fields, then posts them to the login endpoint. The password
	 * is sent as an MD5 hash, and a non-empty response is handed to loginSucceed.
	 */
	private void login(){

		// A second tap while a request is in flight is ignored.
		if (islogining) {
			return;
		}
		islogining = true;
		String phonenum = phoneEdit.getText().toString().trim();
		View v = getLayoutInflater().inflate(R.layout.toast, null);
		TextView textView = (TextView)v.findViewById(R.id.tv_toast);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		if(StringUtils.isNullOrEmpty(phonenum)){
			textView.setText(getString(R.string.input_phone));
			toast.setView(v);
			toast.show();
			islogining = false;
			return;
		}
		String pwd = pwdEdit.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(pwd)) {
			textView.setText("请输入密码");
			toast.setView(v);
			toast.show();
			islogining = false;
			return;
		}
		// A non-empty password that fails StringUtils.isValidPWD is rejected locally, before any
		// request is made.
		if (!StringUtils.isValidPWD(pwd)) {
			textView.setText("密码不符合格式");
			toast.setView(v);
			toast.show();
			islogining = false;
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("phone", phonenum);
		params.put("password", MD5.getMD5(pwd));
		params.put("imei", imei);
		params.put("platform", "android");

		HttpRestClient.post("http://fogapi.example/user/login", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] headers, String responseString) {
				// Third-party login is marked off before parsing, so later screens treat this
				// account as a phone login.
				if(!StringUtils.isNullOrEmpty(responseString)){
					Config.setThirdLogin(LoginActivity.this, false);
					loginSucceed(responseString);
				}else {
					dialog.dismiss();
					islogining = false;
				}
			}

			@Override
			public void onFailure(int arg0, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				islogining = false;
				LogUtil.e(TAG, responseString);
			}
		});
	}


	/**
	 * Asks the WeChat userinfo endpoint for the unionid using the SDK's stored token and openid,
	 * then continues with thirdLogin. A missing key or unparsable body throws, so thirdLogin is
	 * not reached.
	 */
	private void unionId(final Platform platform, final String from){
		HttpRestClient.get("https://api.weixin.qq.com/sns/userinfo?access_token="+platform.getDb().getToken()+"&openid="+platform.getDb().getUserId(), null, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (!StringUtils.isNullOrEmpty(responseString)){
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						unionId = jsonObject.getString("unionid");
						thirdLogin(platform,from);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

			// A failed request does nothing here, so the login stops at this point.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}
		});
	}
	/**
	 * Sends the platform's user id, name, avatar and source to the third-party login endpoint. The
	 * same fields are stored locally as a ThirdLogin before the request. Platform data is read
	 * synchronously here, which is why handleMessage can remove the account right after calling
	 * this.
	 */
	private void thirdLogin(Platform platform,String from){
		RequestParams params = new RequestParams();
		params.put("uniqueid", platform.getDb().getUserId());
		// The unionid is added only when one was obtained earlier; for QQ and Weibo the field is
		// left blank.
		if (!StringUtils.isNullOrEmpty(unionId)){
			params.put("unionid", unionId);
		}
		params.put("username", platform.getDb().getUserName());
		params.put("from", from);
		params.put("imei", imei);
		params.put("platform", "android");
		params.put("avatar", platform.getDb().getUserIcon());

		ThirdLogin third = new ThirdLogin();
		third.setUniqueid(platform.getDb().getUserId());
		third.setUsername(platform.getDb().getUserName());
		third.setFrom(from);
		third.setImei(imei);
		third.setAvatar(platform.getDb().getUserIcon());

		Config.saveThird(getApplicationContext(), third);
		
		HttpRestClient.post("http://fogapi.example/user/out_login", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] headers, String responseString) {
				try {
					if(!StringUtils.isNullOrEmpty(responseString)){
						Config.setThirdLogin(LoginActivity.this, true);
						loginSucceed(responseString);
					}else {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed after loginSucceed returns; downloadFogNew shows the dialog again once
				// the hash set has loaded.
				dialog.dismiss();
			}

			@Override
			public void onFailure(int arg0, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				ToastUtil.creatToast(LoginActivity.this.getApplicationContext(), "登录失败").show();
			}
		});
	}
	private String yuanshi_name;
	/**
	 * Parses a login response of the form {result, error, data}. When result is "1" the user is
	 * saved and the sync chain starts; any other result shows the server's error text. A missing
	 * key raises JSONException, which is treated as a failed login.
	 */
	private void loginSucceed(String str){
		JSONObject jo;
		try {
			jo = new JSONObject(str);
			String result = jo.getString("result");
			String error = jo.getString("error");
			if(result.equals("1")){
				JSONObject data=jo.getJSONObject("data");
				User user=new User();
				String lastdevice = data.getString("lastdevice");
				String deviceId= Config.getDeviceId(LoginActivity.this.getApplicationContext());
				// The new-device flag is set when the server's lastdevice is non-empty and differs
				// from this device id. It is cleared when they match and left unchanged when
				// lastdevice is empty.
				if(!TextUtils.isEmpty(lastdevice)&& !lastdevice.equals(deviceId)){
					Config.setisNewDevice(LoginActivity.this.getApplicationContext(),true);
				}

				if(!TextUtils.isEmpty(lastdevice)&& !lastdevice.equals(deviceId)){
					Config.setisNewDevice(LoginActivity.this.getApplicationContext(),true);
				}else if(!TextUtils.isEmpty(lastdevice)&&lastdevice.equals(deviceId)){
					Config.setisNewDevice(LoginActivity.this.getApplicationContext(),false);
				}
				user.setUid(data.getString("userid"));
				user.setUnionid(unionId);
				user.setName(data.getString("username"));
				yuanshi_name = data.getString("username");
				user.setPhone(data.getString("phone"));
				user.setAvatar(data.getString("avatar"));
				yuanshi_avaer = data.getString("avatar");
				user.setLevel(data.getString("level"));
				user.setArea(data.getString("area"));
				user.setToken(data.getString("token"));
				user.setRanking(data.getString("ranking"));
				// The user is saved before the sync, because update() and getInfo() later read its
				// token and uid back through Config.getUser.
				Config.saveUser(LoginActivity.this, user);
				
				Config.getInstance().setData(LoginActivity.this, data.getString("regdate"), data.getString("userid"));
				Config.getInstance().setUid(LoginActivity.this, data.getString("userid"));
				// Marks the fog as needing a restart, so the map reloads with this account's data.
				Config.setRestartFog(LoginActivity.this, "yes");

				Config.getInstance().setAccomplishCheck(LoginActivity.this, false);
				// A caller that opened this screen with flag "accomplish" gets the accomplish tag
				// set.
				if(getIntent().getStringExtra("flag")!=null){
					if(getIntent().getStringExtra("flag").equals("accomplish")){
						Config.getInstance().setAccomplishTag(LoginActivity.this, "1");
					}
				}
				final String uid = data.getString("userid");
				String token = data.getString("token");
				// The existing hashes are loaded off the UI thread; downloadFogNew must start only
				// after this finishes, otherwise the first page could insert points that are
				// already stored.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						hash.clear();
						// A transaction around a read-only query; the cursor is closed inside it
						// before the transaction ends.
						SQLiteDatabase db = Connector.getReadableDatabase();
						db.beginTransaction();
						try {
							Cursor cursor = db.rawQuery("select * from position where uid = ?;", new String[]{uid});
							while (cursor.moveToNext()) {
								String hash_code = cursor.getString(cursor.getColumnIndex("hash"));
								hash.add(hash_code);
							}
							cursor.close();
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
						// The download goes back to the UI thread because it touches the dialog
						// and starts an OkHttp request.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								downloadFogNew(uid,1);
							}
						});

					}
				});
				thread.start();

			}else {
				ToastUtil.creatToast(this, error).show();
				dialog.dismiss();
				islogining = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
			islogining = false;
			ToastUtil.creatToast(LoginActivity.this.getApplicationContext(), "登录失败").show();
		}
	}

	/**
	 * Fetches one page of fog points for uid. A page with points is saved and then page+1 is
	 * requested; when the server reports zero points for the page (thisTotle <= 0), or on error,
	 * the chain moves on to update(). Example: pages 1 and 2 carry points and page 3 reports 0, so
	 * three requests are made, then update().
	 */
	private void downloadFogNew(final String uid,final int page) {
		((TextView)dialog.findViewById(R.id.message)).setText("数据同步中...");
		// Once the activity is finishing no request is made and the chain stops here.
		if (!isFinishing()){
			dialog.show();
			OkHttpUtils
					.post()
					.url("http://newfogapi.example/api/FogDownload")
					.addParams("uid", uid)//
					.addParams("page", page+"")//
					.build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(LoginActivity.this, "迷雾下载失败", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							update();
						}

						@Override
						public void onResponse(String response, int id) {

							try {
								Gson gson=new Gson();
								RespFogDownload bean = gson.fromJson(response, RespFogDownload.class);
								if (bean.getResCode()==200){
									if (bean.getThisTotle()<=0){
										dialog.dismiss();
										update();
									}else {
										List<FogDownloadBean> data = bean.getData();
										// The uid for saving is read back from Config, where
										// loginSucceed stored it.
										String uid=Config.getInstance().getUid(getApplicationContext());
										saveDownloadFogNew(uid,data,page);
									}
								}else {
									Toast.makeText(LoginActivity.this, "迷雾下载失败", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
									update();
								}
							}catch (Exception e){
								e.printStackTrace();
								dialog.dismiss();
								islogining = false;
							}

						}

					});
		}
	}

	/**
	 * Fetches the full profile with the saved token, merges it with the name and avatar kept from
	 * the login response, saves the User and opens the map. Only result "1" leads on; any other
	 * result does nothing visible.
	 */
	public void getInfo(){

		RequestParams params = new RequestParams();
		params.put("imei", Config.getDeviceId(this));
		params.put("token", Config.getUser(this).getToken());
		HttpRestClient.post("http://fogapi.example/user/get_info", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(arg2);
					String result = jsonObject.getString("result");
					if (result.equals("1")) {
						JSONObject data = jsonObject.getJSONObject("data");
						String lastdevice = data.getString("lastdevice");
						String deviceId= Config.getDeviceId(LoginActivity.this.getApplicationContext());
						if(!TextUtils.isEmpty(lastdevice)&& !lastdevice.equals(deviceId)){
							Config.setisNewDevice(LoginActivity.this.getApplicationContext(),true);
						}
						// Each connection entry needs userid, username and origin, otherwise
						// JSONException aborts the whole save.
						JSONArray array = data.getJSONArray("connection");
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jo = array.getJSONObject(i);
								Connection connect = new Connection();
								connect.setUserid(jo.getString("userid"));
								connect.setUsername(jo.getString("username"));
								connect.setOrigin(jo.getString("origin"));
								conn_list.add(connect);
							}
						}
						User user = new User();
						user.setUid(data.getString("userid"));
						user.setName(yuanshi_name);
						user.setPhone(data.getString("phone"));
						user.setAvatar(yuanshi_avaer);
						user.setLevel(data.getString("level"));
						user.setArea(data.getString("area"));
						user.setToken(data.getString("token"));
						user.setConnection(conn_list);
						user.setRanking(data.getString("ranking"));
						Config.saveUser(getApplicationContext(), user);
						// The map opens only after the user, including connections, has been
						// saved.
						goFogMapActy();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Finishes this screen before starting FogMapActy, so back from the map does not return to
	 * login.
	 */
	private void goFogMapActy() {
		finish();
		Intent intent = new Intent(this, FogMapActy.class);
		startActivity(intent);
	}

	/**
	 * Builds the prompt offering to bind a phone number; accepting opens PhoneBind when online.
	 */
	private void phoneBindDialog(){
		View phone_bind_finish_dialog = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog,null);
		phone_bind_dialog = new AlertDialog.Builder(this).create();
		phone_bind_dialog.setView(phone_bind_finish_dialog);
		phone_bind_dialog.show();
		TextView phone_bind_tishi = (TextView)phone_bind_finish_dialog.findViewById(R.id.phone_bind_tishi);
		phone_bind_tishi.setText("手机绑定提示");
		TextView phone_bind_xiangqing = (TextView) phone_bind_finish_dialog.findViewById(R.id.phone_bind_xiangqing);
		phone_bind_xiangqing.setText("绑定手机号能有效的保证您的数据安全");
		Button now_hebing = (Button) phone_bind_finish_dialog.findViewById(R.id.now_hebing);
		now_hebing.setText("立即绑定");
		Button no_hebing = (Button) phone_bind_finish_dialog.findViewById(R.id.no_hebing);
		no_hebing.setText("暂不需要");

		now_hebing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Config.checkNetwork(LoginActivity.this)) {
					finish();
					Intent intent = new Intent(LoginActivity.this,PhoneBind.class);
					startActivity(intent);
				}else{
					//不联网，请检查网络
					Toast.makeText(LoginActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}
				phone_bind_dialog.dismiss();
			}
		});
		no_hebing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone_bind_dialog.dismiss();
				finish();
			}
		});
	}


	@Override
	public void onResume() {
		// Dismisses the progress dialog on resume only when from equals "Wechat".
		if (from != null && !from.equals("")) {
			if (from.equals("Wechat")) {
				dialog.dismiss();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Only user-info actions are forwarded; the SDK may call this on a background thread, so
		// the UI work is posted through UIHandler.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// The platform and its result map travel together in msg.obj as a two-element array that
		// handleMessage unpacks.
		if (action == Platform.ACTION_USER_INFOR) {
			try {
				Set<String> set = res.keySet();
				for(String  key :set){
					Config.debug(TAG, key+"/"+res.get(key).toString());
				}
				Message msg = new Message();
				msg.what = MSG_AUTH_COMPLETE;
				msg.obj = new Object[] { plat, res };
				UIHandler.sendMessage(msg, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	@Override
	public void onError(Platform plat, int action, Throwable t) {
		try {
			if (action == Platform.ACTION_USER_INFOR) {
				// Clearing the stored account after a failed user-info request means the next
				// attempt authorizes again.
				plat.removeAccount(true);
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			}
			t.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_AUTH_CANCEL:
				dialog.dismiss();
				Toast.makeText(this, R.string.authorize_cancel, Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_ERROR:
				dialog.dismiss();
				Toast.makeText(this, R.string.authorize_error, Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE:
				Toast.makeText(this, R.string.authorize_success, Toast.LENGTH_SHORT).show();
				try {
					Object[] objs = (Object[]) msg.obj;
					Platform platform = (Platform) objs[0];
					HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
					Config.debug(TAG, platform.getName());
					// For WeChat the unionid comes straight from the authorization result, so no
					// extra userinfo request is needed on this path.
					if (Wechat.NAME.equals(platform.getName()) && res != null && res.get("unionid") != null) {
						unionId = String.valueOf(res.get("unionid"));
					}
					thirdLogin(platform,platform.getName());
					// The account is removed after thirdLogin has already copied what it needs, so
					// the next login authorizes again.
					platform.removeAccount(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		return false;
	}

	/**
	 * Message codes shared by the SDK callbacks and handleMessage; the values only need to differ
	 * from one another.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	/**
	 * Registers this activity for callbacks and asks the SDK for user info, which triggers
	 * authorization when needed. A null platform is ignored.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	@Override
	public void onBackPressed() {
		// Only a caller that passed flag "home" is sent back to HomeActivity's "me" tab; others
		// just close.
		String flag = getIntent().getStringExtra("flag");
		if (flag != null && flag.equals("home")) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("flag", "me");
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		hash.clear();
		// Cancels OkHttp requests carrying this class's simple name, the tag downloadFog sets.
		OkHttpUtils.getInstance().cancelTag(LoginActivity.class.getSimpleName());
		super.onDestroy();
	}


    /**
     * Final sync step after the fog download: fetches the account's achievement list and records
     * its visited cities. It then either offers to import local data or goes straight to getInfo.
     * The same branch runs whether the request succeeds or fails.
     */
    private void update(){

        // Counts the deduplicated fog dots stored under the "-1" uid before the request; this
        // count decides whether the import prompt appears.
        final long notloginFogNum = DBUtils.fogDotsCountQuchong("-1");
        User user = Config.getUser(getApplicationContext());
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("imei", Config.getDeviceId(getApplicationContext()));
        params.put("platform", "android");
        if(!isFinishing()){
            dialog.show();
        }
        String url = "http://fogapi.example/achievement/lists_all";
        HttpRestClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] headers, String arg1, Throwable arg2) {
                dialog.dismiss();
                islogining = false;
                // Above Constant.MinLeadinginNum local points the import dialog is shown; at or
                // below it, the profile is fetched directly.
                if (notloginFogNum > Constant.MinLeadinginNum) {
                    showDialog();
                } else {
                    getInfo();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String arg1) {
                try {
                    islogining = false;
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(arg1)) {
                        Gson gson = new Gson();
                        ChengShiBean chufang_list_bean = gson.fromJson(arg1,ChengShiBean.class);
                        if(chufang_list_bean.getResult()==1){
                            ChengShiBean.DataBean data = chufang_list_bean.getData();
                            if(data!=null){
                                VisitedHelper visitedHelper = new VisitedHelper(getApplicationContext());
                                ArrayList<String> list = new ArrayList<>();
                                String city = data.getCity();
                                if(!TextUtils.isEmpty(city)){
                                    // The city string is comma-separated. An entry containing "市"
                                    // or "地区" has every occurrence of both removed, except that
                                    // "吉林市" is dropped entirely; other entries pass unchanged.
                                    // Example: "杭州市,阿里地区,吉林市,香港" becomes ["杭州","阿里","香港"].
                                    String[] split = city.split(",");
                                    for(int i=0;i<split.length;i++){
                                        if (split[i].contains("市") || split[i].contains("地区")){
                                            if (!split[i].equals("吉林市")){
                                                String s = split[i].replace("市", "").replace("地区","");
                                                list.add(s);
                                            }
                                        }else {
                                            list.add(split[i]);
                                        }
                                    }
                                    visitedHelper.addVisitsToDB(Config.getUser(getApplicationContext()).getUid(),list);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
                // Dismisses the dialog again in case the catch block was skipped or the dialog was
                // reshown.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                if (notloginFogNum > Constant.MinLeadinginNum) {
                    showDialog();
                } else {
                    getInfo();
                }
            }
        });
    }

    /**
     * 显示自定义的dialog
     */
    private void showDialog() {
        // Asks whether to move local dots into this account. Both answers mark the import as
        // handled and continue to getInfo().
        View phone_bind_finish_dialog = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog jiluDialog = builder.create();

        jiluDialog.setView(phone_bind_finish_dialog);
        jiluDialog.show();
        TextView phone_bind_tishi = (TextView) phone_bind_finish_dialog.findViewById(R.id.phone_bind_tishi);
        phone_bind_tishi.setText("提示");
        TextView phone_bind_xiangqing = (TextView) phone_bind_finish_dialog.findViewById(R.id.phone_bind_xiangqing);
        phone_bind_xiangqing.setText("是否把本地数据导入此账号？");
        Button now_hebing = (Button) phone_bind_finish_dialog

                .findViewById(R.id.now_hebing);
        now_hebing.setPadding(70, 10, 70, 10);
        now_hebing.setText("是");
        Button no_hebing = (Button) phone_bind_finish_dialog

                .findViewById(R.id.no_hebing);
        no_hebing.setPadding(70, 10, 70, 10);
        no_hebing.setText("否");

        now_hebing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jiluDialog.dismiss();

                final CustomDialog cdialog = new CustomDialog(LoginActivity.this, 220, 160, R.layout.dialog,
                        R.style.MyDialogStyle);
                TextView message = (TextView) cdialog
                        .findViewById(R.id.message);
                message.setTextSize(12.0f);
                message.setText("正在导入,请稍等......");
                cdialog.show();

                // Reassigns the "-1" dots to the logged-in uid; this runs on the UI thread, so the
                // "importing" dialog is shown and dismissed around a blocking call.
                DBUtils.transferFogDots("-1", Config.getInstance()
                        .getUid(LoginActivity.this));
                Config.setDataImport(LoginActivity.this, true);
                cdialog.dismiss();

                getInfo();

            }
        });
        no_hebing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jiluDialog.dismiss();
                // Declining still sets the import flag, so the prompt is treated as answered.
                Config.setDataImport(LoginActivity.this, true);
                getInfo();

            }
        });
    }
	/**
	 * Downloads fog points newer than lastTime in batches. Each non-empty batch is saved, then the
	 * next batch is requested from the timestamp of its last point, until an empty array leads to
	 * update().
	 */
	private void downloadFog(final Context context, final String uid, final String lastTime, final String token) {

		dialog.show();
		OkHttpUtils
		.post()
		.url("http://fogapi.example/track/fog")
		.addParams("token", token)//
		.addParams("lasttime", lastTime)//
		.addParams("platform", "android")//
		.tag(LoginActivity.class.getSimpleName())//
		.build()
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

				LogUtil.e(TAG, e.getMessage());
				Toast.makeText(LoginActivity.this, "迷雾下载失败", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				
				update();

			}

			@Override
			public void onResponse(String response, int id) {

				LogUtil.e(TAG, response);
				if (!StringUtils.isNullOrEmpty(response)) {
					try {
						JSONObject jo = new JSONObject(response);
						if (jo.getString("result").equals("1")) {
							JSONArray jsonarray = jo.getJSONArray("data");
							// Every batch is added to num before the empty check, so the final log
							// shows the total point count.
							num += jsonarray.length();
							if(jsonarray.length()!=0){
								saveDownloadFog(context, uid, jsonarray, token);
							}else {
								dialog.dismiss();
								LogUtil.e("总数", num+"个点数");
								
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

	/**
	 * Inserts one JSON batch into the position table on a worker thread, deduplicating by
	 * 8-character geohash against the shared set. It then continues downloadFog on the UI thread.
	 * It returns 0 at once, before the insert runs.
	 */
	private int saveDownloadFog(final Context context, final String uid,
			final JSONArray array, final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase db = Connector.getDatabase();
				db.beginTransaction();
				try {
					for (int i = 0; i < array.length(); i++) {
						try {
							JSONObject obj = array.getJSONObject(i);
							double mLatitude = obj.getDouble("latitude");
							double mLongitude = obj.getDouble("longitude");
							String timestamp = obj.getString("timestamp");
							String hash_code = GeoHash
									.geoHashStringWithCharacterPrecision(
											mLatitude, mLongitude, 8);
							// A point whose geohash is already known is skipped, so two points in
							// the same geohash cell keep only the first.
							if (hash != null && hash.size() > 0 && hash.contains(hash_code)) {
								// point already stored
							}else {
								if (hash != null) {hash.add(hash_code);}
								db.execSQL(
										"insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
										new String[] { uid,
												mLatitude + "",
												mLongitude + "",
												1 + "", hash_code,timestamp });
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

					@Override
					public void run() {
						String last;
						try {
							 // The last element's timestamp becomes the next lasttime; the paging
							 // relies on the server returning points in timestamp order. If it
							 // cannot be read, null is saved and sent.
							 last = array.getJSONObject(array.length()-1).getString("timestamp");
						} catch (JSONException e) {
							e.printStackTrace();
							last=null;
						}

						Config.saveTimestamp(context,last);
						downloadFog(context, uid, last, token);
					}
				});
			}
		}).start();
		return 0;
	}

    /**
     * Same insert-and-dedupe loop as saveDownloadFog, but for Gson beans and page-number paging; a
     * bad row is skipped without aborting the batch or the transaction.
     */
    private void saveDownloadFogNew(final String uid,final List<FogDownloadBean> array,final int page) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SQLiteDatabase db = Connector.getDatabase();
                db.beginTransaction();
                try {
                    for (int i = 0; i < array.size(); i++) {
                        try {
                            FogDownloadBean bean=array.get(i);
                            double mLatitude = bean.getLatitude();
                            double mLongitude = bean.getLongitude();
                            String hash_code = GeoHash
                                    .geoHashStringWithCharacterPrecision(
                                            mLatitude, mLongitude, 8);
                            // Dedupe check against hashes loaded in loginSucceed and added by
                            // earlier pages.
                            if (hash != null && hash.size() > 0 && hash.contains(hash_code)) {
                                // point already stored
                            }else {
                                if (hash != null) {hash.add(hash_code);}
                                String timestamp = bean.getTimestamp();
                                db.execSQL(
                                        "insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
                                        new String[] { uid,
                                                mLatitude + "",
                                                mLongitude + "",
                                                1 + "", hash_code,timestamp });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is requested only after this batch's transaction has
                        // ended, so pages are written one at a time.
                        downloadFogNew(uid,page+1);
                    }
                });

            }
        }).start();
    }

}
