/*
 * Shows the user's exploration stats over a map and shares a cropped screenshot of the screen to
 * WeChat, WeChat Moments, QZone or Sina Weibo. onCreate fills the stat views from the cached User
 * and, when the network is up, fetches fresh stats from the server, saves them and animates the
 * round progress bar up to the ranking percentage. A share button crops the window into a bitmap,
 * saves it locally and uploads it as base64; the server's picture URL (or, for Sina, the local
 * file path) is then shared through ShareTool, after authorizing the platform if its auth is not
 * valid. ShareSDK authorization callbacks are relayed through UIHandler to handleMessage, and
 * errors are retried up to four times using the count field.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.backend.ExploredProvider;
import com.caltadex.fogmap.backend.LocationRecorder;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.location.overlays.ExploredOverlay;
import com.caltadex.fogmap.photo.FileUtils;
import com.caltadex.fogmap.utils.FontUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.RoundProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every share button, as the Handler.Callback that UIHandler
 * delivers auth messages to, and as the ShareSDK listener set in authorize.
 */
public class ShareActy extends MapActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	private static final String TAG = ShareActy.class.getName();
	private LinearLayout back;
	private LinearLayout shareChat;
	private LinearLayout shareFriend;
	private TextView titleView;
	private TextView rankView;
	private TextView gradeView;
	private TextView areaView;
	private TextView milView;
	private TextView timeView;
	private MapView mapView;
	private MapController mapController;
	private RoundProgressBar roundProgressBar;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance is never cleared by an older one.
	 */
	public static ShareActy instance = null;
	public LinearLayout shareSina;
	/**
	 * Message codes posted through UIHandler by onCancel, onError and onComplete and dispatched in
	 * handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	/**
	 * Cropped screenshot from screenshot(); it is compressed for upload and reused as the preview
	 * image in sinaWebDialog.
	 */
	private Bitmap bp = null;
	private LinearLayout shareQQ;
	private LinearLayout shareTitle;
	private LinearLayout bottom;
	/**
	 * Consecutive authorization errors; onError raises it while retrying, and it goes back to 0 on
	 * success or when onError gives up.
	 */
	private int count = 0;

	/**
	 * Picture URL returned by the upload response, used when sharing to QZone, WeChat and Moments.
	 */
	private String url = "";
	/**
	 * Path returned by ScreenUtils.saveMyBitmap; the Sina share sends this instead of url.
	 */
	private String localPath = "";
	private String summary = "一起来探索现实中的迷雾世界";
	private String wapurl = "http://www.mapshare.example";
	private String title = "迷雾地图";
	private Context context;

	private ExploredOverlay exploredOverlay;
	private ExploredProvider mRecorder;

	/**
	 * Written by getInfo from the server response, but the views are filled by setFont from the
	 * saved User.
	 */
	private String ranking = null;
	private String level = null;
	private String area = null;
	private String uid;
	private String tempResponse = null;
	private String style = null;
	private Spanned rankSpanned = null;
	/**
	 * Current value of the round progress bar; it is shared by the animation threads and only
	 * changed inside the synchronized stepProgress.
	 */
	private int progress = 0;
	private int mil;
	private int hour;
	
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		// One dialog serves as the busy indicator for both getInfo and the upload; its message
		// text is changed before each show.
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		context = this;
		ShareActy.instance = this;

		mRecorder = new LocationRecorder();

		initView();
		init();
		// Fills the views from the cached User at once, so stats are visible before the network
		// reply arrives.
		setFont();
		if (Config.checkNetwork(ShareActy.this)) {
			getInfo();
		}else{
			Toast.makeText(ShareActy.this, R.string.nonetwork,
			Toast.LENGTH_LONG).show();
		}
		// Runs setFont again after 2 seconds to refresh the text views; rankSpanned is already set
		// by then, so this call never starts a second animation.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			public void run() {
				setFont();
			}
		},2*1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ShareActy.instance == this) {
			ShareActy.instance = null;
		}
	}

	private void initView() {
		shareTitle = (LinearLayout) findViewById(R.id.share_title);
		back = (LinearLayout) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		mapView = (MapView) findViewById(R.id.mapView);
		rankView = (TextView) findViewById(R.id.rank);
		gradeView = (TextView) findViewById(R.id.grade);
		areaView = (TextView) findViewById(R.id.area);
		milView = (TextView) findViewById(R.id.mil);
		timeView = (TextView) findViewById(R.id.time);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
		shareChat = (LinearLayout) findViewById(R.id.wechat_share);
		shareFriend = (LinearLayout) findViewById(R.id.wechatfriend_share);
		shareQQ = (LinearLayout) findViewById(R.id.qq_share);
		shareSina = (LinearLayout) findViewById(R.id.sina_share);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		back.setOnClickListener(this);
		shareChat.setOnClickListener(this);
		shareFriend.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareSina.setOnClickListener(this);
	}

	private void init() {
		getIntent();
		uid = Config.getInstance().getUid(ShareActy.this);
		titleView.setText(R.string.share);
		// Tapping the title shows the bottom bar again.
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bottom.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The ranking string is parsed up to its '%': "85%" gives 85, so after a 500 ms wait the bar
	 * steps once every 10 ms for about 850 ms. Integer division trims the stats, for example
	 * distance 2500 shows "2km" and hour 150 shows "2h".
	 */
	private void setFont() {
		User user = new User();
		user = Config.getUser(getApplicationContext());
		rankView.setTypeface(FontUtils.getTypeface(this, "fonts/HELVETICAEXTOBLNORMAL.TTF"));
		// rankSpanned is checked so the rank text, and with it the animation, is set up only once
		// per activity; both branches build the same text.
		if(rankSpanned == null && user.getRanking() == null){
			rankSpanned = Html.fromHtml("<font color=#333333><small>"+"超过了"+"</small></font>  <font color=#D43C33><middle>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"+"</middle></font> <font color=#333333><small>"+"的网友！"+"</small></font>"+"</p>");
		}else if(rankSpanned == null && user.getRanking() != null){
    		rankSpanned = Html.fromHtml("<font color=#333333><small>"+"超过了"+"</small></font>  <font color=#D43C33><middle>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"+"</middle></font>"+"<font color=#333333><small>"+"的网友！"+"</small></font>"+"</p>");
    		String ranking = user.getRanking();
    		// Throws if the ranking has no '%' (indexOf returns -1) or the part before it is not a
    		// number.
    		final int totalProgress = Integer.valueOf(ranking.substring(0, ranking.indexOf("%")));
    		new Thread(new Runnable(){
        		@Override
    			public void run() {
        			try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
        			while(stepProgress(totalProgress)){
    					try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
    				}
        		}
        	}).start();
    	}
    	rankView.setText(rankSpanned);
    	gradeView.setText(user.getLevel());
    	milView.setText((user.getDistance()/1000)+"km");
    	areaView.setText(user.getArea()+"km\u00B2");
    	timeView.setText((user.getHour()/60)+"h");
	}

	/**
	 * Each call adds at most 1 and returns false once the target is reached. The lock keeps the
	 * threads started by setFont and getInfo from both stepping past the target. Progress is never
	 * reset, so a later animation continues from the current value and stops at once if its target
	 * is lower.
	 */
	private synchronized boolean stepProgress(int totalProgress) {
		if (progress >= totalProgress) {
			return false;
		}
		progress++;
		roundProgressBar.setProgress(progress);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; it is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Deletes the share folder under external storage before leaving, the same cleanup
			// that onBackPressed does.
			FileUtils.deleteDir(Environment.getExternalStorageDirectory()
					+ "/ZuJi/Share/");
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.wechat_share:
			// WeChat sharing needs the installed client: this button shares to Moments and the
			// next one to a WeChat chat. QZone and Sina skip this check.
			if(!ShareTool.isAvilibleWechat(this,  "YOUR_WECHAT_APP_ID")){
				Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
			}else{
				screenshot(ShareSDK.getPlatform(WechatMoments.NAME));
			}
			break;
		case R.id.wechatfriend_share:
			if(!ShareTool.isAvilibleWechat(this,  "YOUR_WECHAT_APP_ID")){
				Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
			}else{
				screenshot(ShareSDK.getPlatform(Wechat.NAME));
			}
			break;
		case R.id.qq_share:
			screenshot(ShareSDK.getPlatform(QZone.NAME));
			break;
		case R.id.sina_share:
			screenshot(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		// Same cleanup and exit animation as the back button, then the default back handling.
		FileUtils.deleteDir(Environment.getExternalStorageDirectory()
				+ "/ZuJi/Share/");
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}
	/** 授权 */
	private void authorize(Platform plat) {
		// A null platform does nothing. showUser(null) asks for the user's info, which triggers
		// authorization, and its result comes back to onComplete, onError or onCancel with
		// ACTION_USER_INFOR.
		if (plat == null) {
			return;
		}

		plat.setPlatformActionListener(this);

		plat.showUser(null);
	}

	/**
	 * Runs on the UI thread through UIHandler and returns false for every message.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			if (count > 0 && count < 4) { // onError has set count back to 0 once it gives up
				Toast.makeText(context, "正在授权...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
			}

		}
			break;

		case MSG_AUTH_COMPLETE: {
			// 授权成功
			Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
			// msg.obj is the {platform, res} array built in onComplete.
			Object[] objs = (Object[]) msg.obj;
			Platform plat = (Platform) objs[0];
			share(plat);

		}
			break;
		}
		return false;
	}

	/**
	 * Picks the share by platform name. Sina opens an edit dialog that sends localPath, while the
	 * other three share the uploaded url. Any other platform does nothing, and exceptions are
	 * printed and swallowed.
	 */
	private void share(Platform plat) {
		try  {
			if(plat.getName().equals(SinaWeibo.NAME)){
				ShareActy.this.sinaWebDialog(new ShareTool(context),plat);
			}
			
			else if(plat.getName().equals(QZone.NAME)){
				ShareTool shareTool = new ShareTool(context);
				shareTool.share(plat, title, wapurl, summary, url, null);
			}
			
			else if(plat.getName().equals(Wechat.NAME)){
				ShareTool shareTool = new ShareTool(context);
				shareTool.share(plat, title, wapurl, summary, url, null);
			}
			
			else if(plat.getName().equals(WechatMoments.NAME)){
				ShareTool shareTool = new ShareTool(context);
				shareTool.share(plat, title, wapurl, summary, url, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onCancel(Platform platform, int action) {
		//取消授权
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		//授权完成，获取授权信息
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[]{platform, res};
			UIHandler.sendMessage(msg, this);
			// A successful authorization clears the retry count.
			count = 0;
		}
	
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		//授权出现错误，提示错误信息，最多重新授权4次
		if (action == Platform.ACTION_USER_INFOR) {
			// Errors one to four each raise count, drop the stored account, post MSG_AUTH_ERROR
			// and authorize again. A fifth consecutive error only drops the account, posts the
			// error and resets count to 0.
			if (count < 4) {
				count += 1;
				platform.removeAccount(true);
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
				authorize(platform);
			} else {
				platform.removeAccount(true);
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
				count = 0;
			}
		}
		t.printStackTrace();
	
	}

	/**
	 * Captures the decor view's drawing cache and cuts off the status bar and title bar. For a
	 * 1080x1920 screen with a status bar of 72 and a title bar of 144, the crop starts at y=216
	 * and is 1080x1704. The dialog stays open on success until upload's response handler closes
	 * it.
	 */
	private void screenshot(Platform platform) {
		try {
			((TextView) dialog.findViewById(R.id.message)).setText("正在上传");
        	dialog.show();
			View view = getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap Bmp = view.getDrawingCache();
			Rect frame = new Rect();
			getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			int titlebar = shareTitle.getMeasuredHeight();
			int bottombar = bottom.getMeasuredHeight();
 			bp = Bitmap.createBitmap(Bmp, 0, statusBarHeight + titlebar,
					ScreenUtils.getScreenWidth(ShareActy.this),
					ScreenUtils.getScreenHeight(ShareActy.this)
							- statusBarHeight - titlebar);
			localPath = ScreenUtils.saveMyBitmap(this,bp, "Mymap.jpg");
			view.destroyDrawingCache();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 is ignored. These bytes are
			// base64-encoded by upload.
			bp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			final byte[] byteArray = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			upload(byteArray, platform);
		} catch (IOException e1) {
			e1.printStackTrace();
			dialog.dismiss();
			ToastUtil.creatToast(ShareActy.this, "分享失败").show();
		}catch(OutOfMemoryError e2){
			e2.printStackTrace();
			dialog.dismiss();
			ToastUtil.creatToast(ShareActy.this, "分享失败").show();
		}
	}

	/**
	 * Posts the user id, the base64 picture, the IMEI and the platform. A reply with result "1"
	 * carries data.picurl, which is stored in url. If the platform's auth is valid it shares at
	 * once; otherwise share runs later from handleMessage on MSG_AUTH_COMPLETE.
	 */
	private void upload(final byte[] byteArray, final Platform platform){
		RequestParams params = new RequestParams();
		params.put("userid", Config.getInstance().getUid(ShareActy.this));
		params.put("pic",ImageUtil.encodeToBase64(byteArray));
		params.put("imei", Config.getDeviceId(this));
		params.put("platform", "android");
		HttpRestClient.post("http://fogapi.mapshare.example/share/pic", params, new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				Config.debug("",response);
				try {
					if (!StringUtils.isNullOrEmpty(response)) {
						JSONObject result = new JSONObject(response);
						String result_code = result.getString("result");
						String error_msg = result.optString("error");
						if (result_code.equals("1")) {
							JSONObject data = result.getJSONObject("data");
							url = data.getString("picurl");
							Config.debug(TAG,url+"==========");
							dialog.dismiss();
							if(platform.isAuthValid()){
								share(platform);
							}else {
								authorize(platform);
							}
						} else {
							// The "error" field is read with optString, so a reply without it
							// shows an empty toast.
							ToastUtil.creatToast(ShareActy.this, error_msg).show();
							dialog.dismiss();
						}
					} else {
						ToastUtil.creatToast(ShareActy.this, "分享失败").show();
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
				} catch(OutOfMemoryError e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				dialog.dismiss();
				
			}
		});
	}
	
	/**
	 * Posts the token and IMEI. On result "1" it rebuilds the User from data, saves it and the
	 * city, sets rankSpanned, starts the ring animation and calls setFont to refresh the text. The
	 * dialog is closed after any successful reply, including a non-"1" result or a JSON error, and
	 * also on failure.
	 */
	private void getInfo() {
		((TextView) dialog.findViewById(R.id.message)).setText("获取数据");
		dialog.show();
		User user = Config.getUser(ShareActy.this);
		RequestParams params = new RequestParams();
		params.put("token", user.getToken());
		params.put("imei", Config.getDeviceId(this));
		HttpRestClient.post("http://fogapi.mapshare.example/user/get_info", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String response) {
						if (!StringUtils.isNullOrEmpty(response)) {
							try {
								JSONObject result = new JSONObject(response);
								String result_code = result.getString("result");
								if (result_code.equals("1")) {
									JSONObject data = result.getJSONObject("data");
									User user = new User();
									user.setUid(data.getString("userid"));
									user.setName(data.getString("username"));
									user.setPhone(data.getString("phone"));
									user.setAvatar(data.getString("avatar"));
									user.setLevel(data.getString("level"));
									level = data.getString("level");
									user.setArea(data.getString("area"));
									area = data.getString("area");
									user.setToken(data.getString("token"));
									user.setDistance(data.getInt("distance"));
									mil = data.getInt("distance");
									user.setHour(data.getInt("hour"));
									hour = data.getInt("hour");
									user.setRanking(data.getString("ranking"));
									ranking = data.getString("ranking");
									user.setCity(data.getString("city"));
									Config.saveUser(getApplicationContext(), user);
									Config.setCity(ShareActy.this,data.getString("city"));
									rankSpanned = Html.fromHtml("<font color=#333333><small>"+"超过了"+"</small></font>  <font color=#D43C33><middle>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"+"</middle></font>  <font color=#333333><small>"+"的网友！"+"</small></font>"+"</p>");
									String ranking = user.getRanking();
									// Parsed the same way as in setFont, so the same '%' rule
									// applies; if the cached ranking already animated the bar,
									// this run continues from the current progress.
									final int totalProgress = Integer.valueOf(ranking.substring(0, ranking.indexOf("%")));
									new Thread(new Runnable(){
										@Override
										public void run() {
											try {
												Thread.sleep(500);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											while(stepProgress(totalProgress)){
												try {
													Thread.sleep(10);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
										}
									}).start();
									// rankSpanned is already set here, so setFont only refreshes
									// the text views from the User just saved.
									setFont();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								
							}
						}
						dialog.dismiss();
					}

				});

	}
	
	/**
	 * Maps the style string to a simulated click on the matching button and repeats the WeChat
	 * install check that onClick also does; any other value does nothing.
	 */
	private void shareStyle(){
		if(style.equals("wechat")){
			if(!ShareTool.isAvilibleWechat(this,  "YOUR_WECHAT_APP_ID")){
				Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
			}else{
				shareChat.performClick();
			}
		}else if(style.equals("wechatfriend")){
			if(!ShareTool.isAvilibleWechat(this,  "YOUR_WECHAT_APP_ID")){
				Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
			}else{
				shareFriend.performClick();
			}
		}else if(style.equals("qq_zone")){
			shareQQ.performClick();
		}else if(style.equals("sina")){
			shareSina.performClick();
		}
		
	}
	
	/**
	 * Opens a preview of the screenshot with the summary as editable text. Send shares the edited
	 * text with localPath and closes the dialog; back only closes it. The local dialog hides the
	 * busy-dialog field of the same name.
	 */
	private void sinaWebDialog(final ShareTool shareTool, final Platform platform){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.sinaweibo,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setView(layout);
		View sinaWeiboView = layout.findViewById(R.id.sinaweibo_share);
		ImageView send_SinaWeibo = (ImageView) layout.findViewById(R.id.imageView_send_sinaweibo);
		final EditText editText_send = (EditText) layout.findViewById(R.id.edit_send_sinaweibo);
		editText_send.setText(summary);
		send_SinaWeibo.setImageBitmap(bp);
		LinearLayout back = (LinearLayout) sinaWeiboView.findViewById(R.id.back);
		LinearLayout send = (LinearLayout) sinaWeiboView.findViewById(R.id.send);
		final Dialog dialog  = builder.show();
		send.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shareTool.share(platform, title, wapurl, editText_send.getText().toString(), localPath, null);
				dialog.dismiss();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
