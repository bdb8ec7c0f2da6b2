package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.RoundCornerImageView;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.ShareBottom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TrailShareAct extends BaseActivity implements View.OnClickListener,PlatformActionListener,Handler.Callback{
	private LinearLayout back;
	private TextView titleName;
	/**
	 * Target tag of the last tapped button: "" at start, then "w_friend", "w_", "qq_kongjian" or
	 * "weibo"; onResume and handleMessage branch on it.
	 */
	private String share;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView img_share;
	private RoundCornerImageView img_share1;
	/**
	 * Image address handed to ShareTool: set to path when path is remote, or to the uploaded
	 * picurl after share_pic succeeds.
	 */
	private String url="";
	private String summary="";
	private CustomDialog dialog;
	private String wapurl="http://www.trail-share.example";
	private String title="我的路";
	public static String path ="";
	/**
	 * Created only in setInfo for a non-empty local path; while it is null, share_pic shows the
	 * no-image toast and uploads nothing.
	 */
	private File tempFile = null;
	/**
	 * Decoded only in the "w_" upload branch; the fallback WeChat share in handleMessage passes
	 * it, so it is null for a remote path.
	 */
	private Bitmap bp = null;
	/**
	 * Static selector; any value other than the two known ones keeps the default title, an empty
	 * summary and loads no image.
	 */
	public static String info="";
	private ShareBottom bottom;
	/**
	 * platform holds QZone, platform1 Sina Weibo, platform2 WeChat and platform4 WeChat Moments; a
	 * button refetches its own platform when its authorization is invalid.
	 */
	private Platform platform;
	private Platform platform1;
	private Platform platform2;
	private Platform platform4;
	/**
	 * Message codes posted from the PlatformActionListener callbacks through UIHandler and
	 * dispatched in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE= 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zujishare);
		// One dialog serves as the upload progress indicator and is dismissed on every outcome of
		// the upload and authorization flow.
		dialog=new CustomDialog(this,220,160,R.layout.dialog,R.style.MyDialogStyle);
		((TextView)dialog.findViewById(R.id.message)).setText("正在上传");
		// Order matters: setInfo loads into the image views that init looks up, and onClick()
		// registers listeners on the bottom bar that init finds.
		init();
		setInfo();
		onClick();
	}
	private void init()  {
		try {
			share="";
			View view=findViewById(R.id.setting_title);
			back=(LinearLayout)view.findViewById(R.id.back);
			titleName=(TextView)view.findViewById(R.id.title);
			titleName.setText("分享预览");
			back.setOnClickListener(this);
			img_share1 = (RoundCornerImageView)findViewById(R.id.img_share1);
			img_share = (ImageView) findViewById(R.id.img_share);
			bottom=(ShareBottom) findViewById(R.id.bottom1);
			// If a caller sets info to null, the NullPointerException is caught below, and the
			// rest of init is skipped after the title is set.
			if (info.equals("足迹地图")) {
				summary="秀一秀我的足迹地图";
				title = "足迹地图";
				img_share.setVisibility(View.VISIBLE);
				img_share1.setVisibility(View.GONE);
			}else if(info.equals("心情日记")){
				summary="分享一下我的心情日记";
				title = "心情日记";
				img_share1.setVisibility(View.VISIBLE);
				img_share.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void setInfo() {
		try {
			imageLoader=ImageLoader.getInstance();
			// Images are cached in memory and on disk and downsampled by powers of two, and
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).
					cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
			platform=ShareSDK.getPlatform(QZone.NAME);
			platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
			platform2 = ShareSDK.getPlatform(Wechat.NAME);
			platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
			// A null or empty path loads nothing and leaves tempFile null, so a later upload
			// attempt ends in the no-image toast.
			if(path!=null&&!path.equals("")){
				if (path.contains("http://")) {
					if (info.equals("足迹地图")) {
						imageLoader.displayImage(path, img_share, options);
					}else if (info.equals("心情日记")) {
						imageLoader.displayImage(path, img_share1, options);
					}
				}else {
					tempFile = new File(path);
					if (info.equals("足迹地图")) {
						imageLoader.displayImage(
								ImageDownloader.Scheme.FILE.wrap(path), img_share, options);
					}else if (info.equals("心情日记")) {
						imageLoader.displayImage(
								ImageDownloader.Scheme.FILE.wrap(path), img_share1, options);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// The two WeChat targets leave for the WeChat app, so the upload dialog is dismissed on
		// return for those tags only.
		if (share.equals("w_friend")||share.equals("w_")) {
			dialog.dismiss();
		}
	}
	@Override
	public void onBackPressed() {
		// The pending transition is set after finish so that the exit animation slides to the
		// right.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//分享图片
	private void share_pic(final Platform platfrom,final String share) throws FileNotFoundException {
		// The share parameter shadows the field: callers pass their tag when already authorized,
		// or "" to force authorize in the callback. Example: with Weibo not yet authorized and a
		// local path, the field becomes "weibo" and the upload runs with "". On result "1", url is
		// set to picurl and authorize(platform1) runs. onComplete then posts MSG_AUTH_COMPLETE,
		// and handleMessage sees "weibo" and opens sinaWebDialog.
		if (null!=tempFile) {
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("userid", Config.getInstance().getUid(TrailShareAct.this));
			byte[] buffer=null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(tempFile);
				// available() serves as the file length, and the whole file is read into memory in
				// one call.
				buffer = new byte[fis.available()];
				fis.read(buffer);
			} catch (IOException e) {
				buffer = null;
				e.printStackTrace();
			}catch (OutOfMemoryError e) {
				buffer = null;
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// If reading the file failed, buffer is still null and nothing is uploaded.
			if (buffer == null) {
				dialog.dismiss();
				ToastUtil.creatToast(TrailShareAct.this, "无分享图片").show();
				return;
			}
			// The file bytes travel as a Base64 string together with the user id, the device id
			// and the platform name.
			params.put("pic", ImageUtil.encodeToBase64(buffer));//传递byte数组
			params.put("imei", Config.getDeviceId(TrailShareAct.this));
			params.put("platform", "android");
			HttpRestClient.post("http://api.trail-share.example/share/pic", params,new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Config.debug("", responseString);
					try {
						if(!StringUtils.isNullOrEmpty(responseString)){
							// The response is expected to carry "result", "error" and data.picurl;
							// a missing key throws JSONException, which only dismisses the dialog.
							JSONObject resp = new JSONObject(responseString);
							String result = resp.getString("result");
							String error = resp.getString("error");
							if(result.equals("1")){
								JSONObject data = resp.getJSONObject("data");
								url = data.getString("picurl");
								ShareTool shareTool = new ShareTool(TrailShareAct.this);
								Config.debug("", url+"==========");
								// These branches test the parameter, not the field, so "" always
								// means authorize first.
								if(share.equals("")){
									authorize(platfrom);
								}else if (share.equals("w_friend")) {
									dialog.dismiss();
									shareTool.share(platfrom,title,wapurl, summary, url,null);
								}else if (share.equals("w_")) {
									dialog.dismiss();
									if (info.equals("足迹地图")) {
										// Both variants decode the same local file; only this "w_"
										// branch attaches a bitmap to the share.
										bp = BitmapFactory.decodeFile(path);
									}else if (info.equals("心情日记")) {
										bp = BitmapFactory.decodeFile(path);
									}
									shareTool.share(platfrom,title,wapurl, summary, url,bp);
								}else if (share.equals("qq_kongjian")) {
									dialog.dismiss();
									shareTool.share(platfrom,title,wapurl, summary, url,null);
								}else if (share.equals("weibo")) {
									dialog.dismiss();
									sinaWebDialog(shareTool);
								}
							}else{
								// Any result other than "1" shows the server's error text as a
								// toast.
								ToastUtil.creatToast(TrailShareAct.this, error).show();
								dialog.dismiss();
							}
						}else{
							dialog.dismiss();
						}
						
					} catch (JSONException e) {
						dialog.dismiss();
						e.printStackTrace();
					} catch (Exception e) {
						dialog.dismiss();
						e.printStackTrace();
					}catch (OutOfMemoryError e) {
						dialog.dismiss();
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					// A transport failure only closes the dialog and shows no message.
					dialog.dismiss();
				}
			});
		}else{
			ToastUtil.creatToast(TrailShareAct.this, "无分享图片").show();
		}
	}
	/**
	 * 请求平台用户信息，结果通过本类的PlatformActionListener回调
	 * @param plat 平台对象
	 */
	private void authorize(Platform plat) {
		// A null platform is ignored, so no callback arrives and the dialog stays as it was.
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		// Results come back to the onError, onCancel and onComplete methods of this class with
		// action ACTION_USER_INFOR; other actions are ignored there.
		plat.showUser(null);
	}
	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Removing the account on a user-info error means the next tap for this platform takes
			// the unauthorized path again.
			platform.removeAccount(true);
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		arg2.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Completion dispatches on the share field: "weibo" opens the edit dialog, "qq_kongjian"
		// and "w_friend" share without a bitmap, and anything else, including "w_", goes to WeChat
		// with bp. Returning false means the message is not reported as handled.
		switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				dialog.dismiss();
				Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_ERROR: {
				dialog.dismiss();
				Toast.makeText(this, "授权错误", Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				try {
					if(share.equals("weibo")){
						ShareTool shareTool = new ShareTool(TrailShareAct.this);
						sinaWebDialog(shareTool);
					}else if(share.equals("qq_kongjian")){
						new ShareTool(TrailShareAct.this).share(platform,title, wapurl, summary, url,null);
					}else if (share.equals("w_friend")) {
						new ShareTool(TrailShareAct.this).share(platform4,title,wapurl, summary, url,null);
					}else{
						new ShareTool(TrailShareAct.this).share(platform2,title,wapurl, summary, url,bp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return false;
	}
	public void onClick() {
		bottom.setOnShareFriendClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Only the two WeChat buttons check for an installed WeChat client; the QQ and
					// Sina buttons go straight to the network check.
					if(!ShareTool.isAvilibleWechat(TrailShareAct.this, "YOUR_WECHAT_APP_ID")){
						Toast.makeText(TrailShareAct.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
					}else if(Config.checkNetwork(TrailShareAct.this)){
						share="w_friend";
						// Authorized with a remote path: share that address directly. Authorized
						// with a local path: upload with the tag. Otherwise, refetch the platform,
						// then authorize directly for a remote path or upload with "" so that the
						// callback authorizes first.
						if (platform4.isAuthValid()) {
							ShareTool shareTool = new ShareTool(TrailShareAct.this);
							if (path.contains("http://")) {
								url = path;
								shareTool.share(platform4,title,wapurl, summary, url,null);
							}else {
								share_pic(platform4,share);
							}
						}else {
							platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
							if (path.contains("http://")) {
								url = path;
								
								authorize(platform4);
							}else {
								share_pic(platform4,"");
							}
						}
					}else{
						Toast.makeText(TrailShareAct.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bottom.setOnShareWechatFavoriteClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(!ShareTool.isAvilibleWechat(TrailShareAct.this, "YOUR_WECHAT_APP_ID")){
						Toast.makeText(TrailShareAct.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
					}else if(Config.checkNetwork(TrailShareAct.this)){
						// The "w_" tag is the only one that makes the upload callback decode the
						// bitmap.
						share="w_";
						if (platform2.isAuthValid()) {
							ShareTool shareTool = new ShareTool(TrailShareAct.this);
							if (path.contains("http://")) {
								url = path;
								shareTool.share(platform2,title,wapurl, summary, url,null);
							}else {
								share_pic(platform2,share);
							}
						}else {
							platform2 = ShareSDK.getPlatform(Wechat.NAME);
							if (path.contains("http://")) {
								url = path;
								
								authorize(platform2);
							}else {
								share_pic(platform2,"");
							}
						}
					}else{
						Toast.makeText(TrailShareAct.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bottom.setOnShareQQClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(Config.checkNetwork(TrailShareAct.this)){
						share="qq_kongjian";
						// QZone follows the same authorized/remote/local split as the WeChat
						// buttons, without the client check.
						if (platform.isAuthValid()) {
							ShareTool shareTool = new ShareTool(TrailShareAct.this);
							if (path.contains("http://")) {
								url = path;
								shareTool.share(platform,title,wapurl, summary, url,null);
							}else {
								share_pic(platform,share);
							}
						}else {
							platform = ShareSDK.getPlatform(QZone.NAME);
							if (path.contains("http://")) {
								url = path;
								
								authorize(platform);
							}else {
								share_pic(platform,"");
							}
						}
					}else{
						Toast.makeText(TrailShareAct.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		bottom.setOnShareSinaClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(Config.checkNetwork(TrailShareAct.this)){
						share="weibo";
						if (platform1.isAuthValid()) {
							ShareTool shareTool = new ShareTool(TrailShareAct.this);
							// Here the condition is inverted: when authorized, a remote path opens
							// the Weibo edit dialog instead of sharing at once.
							if (!path.contains("http://")) {
								share_pic(platform1,share);
							}else {
								url = path;
								sinaWebDialog(shareTool);
							}
						}else {
							platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
							if (path.contains("http://")) {
								url = path;
								
								authorize(platform1);
							}else {
								share_pic(platform1,"");
							}
						}
					}else{
						Toast.makeText(TrailShareAct.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 新浪微博分享的一个对话框
	 * @param shareTool 类的对象
	 */
	private void sinaWebDialog(final ShareTool shareTool){
		// The preview is decoded straight from path; BitmapFactory.decodeFile returns null for a
		// remote address, so the image view is then left empty.
		final View personalDialog=getLayoutInflater().inflate(R.layout.sinaweibo, null);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(personalDialog);
		View view=personalDialog.findViewById(R.id.sinaweibo_share);
		final ImageView sinaweibo=(ImageView)personalDialog.findViewById(R.id.imageView_send_sinaweibo);		
		final EditText edit=(EditText)personalDialog.findViewById(R.id.edit_send_sinaweibo);
		edit.setText(summary);
		sinaweibo.setImageBitmap(BitmapFactory.decodeFile(path));
		LinearLayout back=(LinearLayout) view.findViewById(R.id.back);
		LinearLayout send=(LinearLayout) view.findViewById(R.id.send);
		// show() returns the created dialog, which both button handlers need in order to close it.
		final Dialog builder1 = builder.show();
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user's edited text replaces the summary, and path rather than url goes as
				// the image argument.
				shareTool.share(platform1,title,wapurl, edit.getText().toString(), path,null);
				builder1.dismiss();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder1.dismiss();
			}
		});
	}
}
