/*
 * Shows a share preview of a trip or achievement image passed in through intent extras, and sends
 * it to QZone, Sina Weibo, WeChat or WeChat Moments through ShareSDK and ShareTool. onCreate reads
 * the extras. initView picks the preview view and the share text from the "info" extra and starts
 * loading the image. onClick() then wires the four share buttons. Each button stores its target in
 * the share field and shows the loading dialog; it shares at once if that platform's authorization
 * is valid, and otherwise calls authorize, whose callbacks post a message so that handleMessage
 * finishes the same share. The loaded bitmap and its saved file path are kept in fields for the
 * WeChat image share and the Weibo dialog.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.ShareBottom;

import java.util.HashMap;

import m.framework.utils.UIHandler;

public class AccAndWorldShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener,Handler.Callback {
	private ShareBottom bottom;
	private LinearLayout back;
	private TextView titleName;
	private ImageView iv_world_share;
	/**
	 * Image URL from the "path" extra; it is shown in the preview, loaded as a bitmap, and passed
	 * as the image to most share calls.
	 */
	private String url = "";
	private String summary = "";
	private WebView wv;
	/**
	 * Link sent as the target URL with every share.
	 */
	private String wapurl="http://share.example/";
	/**
	 * Default title, kept only when info matches none of the three cases in initView.
	 */
	private String title = "探索世界";
	private String info = "";
	private String htmlurl="";
	/**
	 * One Platform per target; a button replaces its field with a fresh instance before
	 * authorizing.
	 */
	private Platform platform;
	private Platform platform1;
	private Platform platform2;
	private Platform platform4;
	private CustomDialog dialog;
	/**
	 * Tag of the last share button pressed ("weibo", "qq_kongjian", "w_friend" or "w_");
	 * handleMessage routes by it, and any other value, "w_" included, falls to the WeChat branch.
	 */
	private String share;
	/**
	 * Starts as the "localPath" extra but is overwritten with the saved file once the image
	 * finishes loading.
	 */
	private String localPath;
	/**
	 * When true, the WeChat share decodes localPath into a bitmap and uses wechatShare instead of
	 * the URL share.
	 */
	private boolean from=false;
	/**
	 * Stays null until the image loader delivers, so the Weibo dialog shows no picture if opened
	 * before that.
	 */
	private Bitmap bitmap=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_acc_world);
		// One dialog is reused for every share; each path shows it and dismisses it after the
		// share or the authorization result.
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		TextView t=(TextView)dialog.findViewById(R.id.message);
		t.setText("正在加载");
		// The "info" extra must be present, because initView calls info.equals and would throw
		// NullPointerException on null.
		info=getIntent().getStringExtra("info");
		url=getIntent().getStringExtra("path");
		htmlurl=getIntent().getStringExtra("htmlurl");
		localPath=getIntent().getStringExtra("localPath");
		from=getIntent().getBooleanExtra("from", false);
		System.out.println("localPath1111"+localPath);
		// Must follow initView, because the listeners are set on bottom, which initView assigns.
		initView();
		onClick();
	}

	private void initView() {
		// Empty rather than null, so the equals calls in onResume and handleMessage work before
		// any button is pressed.
		share="";
		View top = findViewById(R.id.setting_title);
		back = (LinearLayout) top.findViewById(R.id.back);
		titleName = (TextView) top.findViewById(R.id.title);
		titleName.setText("分享预览");
		back.setOnClickListener(this);
		wv=(WebView)findViewById(R.id.wv);
		// The page loads for every info value but is only made visible for "成就".
		wv.loadUrl(htmlurl);
		iv_world_share = (ImageView) findViewById(R.id.iv_world_share);
		DisplayImageOptions	options = new DisplayImageOptions.Builder()//
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.build();
		// The image is requested twice: displayImage fills the preview, and loadImage yields the
		// Bitmap that is then saved to a file for sharing.
		ImageLoader.getInstance().displayImage(url, iv_world_share, options);
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
            	// The loaded image is written to "wrold.jpg" through ScreenUtils, and localPath
            	// now points to that file instead of the intent value.
            	localPath=ScreenUtils.saveMyBitmap(AccAndWorldShareActivity.this, loadedImage, "wrold.jpg");
            	bitmap=loadedImage;
            	
            }
        });
		bottom = (ShareBottom) findViewById(R.id.bottom1);
		
		// If info matches no case, summary stays "" and title stays "探索世界", and both views keep
		// their layout visibility.
		if (info.equals("环游世界")) {
			summary = "愿环游世界的梦想早日实现";
			title = "环游世界";
			wv.setVisibility(View.GONE);
			iv_world_share.setVisibility(View.VISIBLE);
		} else if (info.equals("成就")) {
			summary = "一起来挑战世界之王";
			title = "成就勋章";
			wv.setVisibility(View.VISIBLE);
			iv_world_share.setVisibility(View.GONE);
		}else if(info.equals("成就奖状")){
			summary = "一起来挑战世界之王";
			title = "成就勋章";
			wv.setVisibility(View.GONE);
			iv_world_share.setVisibility(View.VISIBLE);
		}
		
		//获取QQ空间平台对象
	 	platform = ShareSDK.getPlatform(QZone.NAME);
	 	//获取微博分享平台
	 	platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
	 	//初始化微信平台
	 	platform2 = ShareSDK.getPlatform(Wechat.NAME);
	 	platform4=ShareSDK.getPlatform(WechatMoments.NAME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Called after finish so that the slide animation applies to leaving this screen.
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	/**
	 * Message codes posted through UIHandler and read in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;

	/**
	 * Sets this activity as the listener, then authorizes and requests user info; only
	 * ACTION_USER_INFOR results are handled below, so that request is what drives the follow-up
	 * share.
	 */
	public void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		plat.setPlatformActionListener(this);
		plat.authorize();
		plat.showUser(null);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Clears the stored account, so the next tap goes through authorization again.
			platform.removeAccount(true);
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		String text ;
		switch (msg.what) {
			case MSG_AUTH_CANCEL: {
			dialog.dismiss();
			text = "授权取消";
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_ERROR: {
				dialog.dismiss();
				text = "授权错误";
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			}
			break;
			// On success, the tap is replayed by share tag: "weibo" opens the edit dialog,
			// "qq_kongjian" shares to QZone, "w_friend" to Moments, and anything else to WeChat.
			case MSG_AUTH_COMPLETE: {
				text = "授权成功";
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				try {
				    if (share.equals("weibo")) {
			        	sinaWebDialog(new ShareTool(this));
					}else if(share.equals("qq_kongjian")){
						new ShareTool(this).share(platform, title, wapurl, summary, url, null);
					}else if(share.equals("w_friend")){
						new ShareTool(this).share(platform4, title, wapurl, summary, url, null);
					}else {
			        	ShareTool shareTool=new ShareTool(this);
			        	if (from) {
			        		// Reads the file saved by the image loader, or the intent path if
			        		// loading has not finished.
			        		Bitmap loadedImage =BitmapFactory.decodeFile(localPath);
			        		shareTool.wechatShare(platform2, title, wapurl, summary, loadedImage);
						}else{
							shareTool.share(platform2, title, wapurl, summary, url, null);
						}
			
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return false;
	}
	/**
	 * Overload with no arguments that registers the share listeners; it is separate from
	 * onClick(View), which handles only the back button.
	 */
	public void onClick() {
		//分享给好友事件监听
		bottom.setOnShareFriendClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// The WeChat buttons check that the client is installed before checking the
					// network; QQ and Weibo check only the network.
					if (!ShareTool.isAvilibleWechat(AccAndWorldShareActivity.this,"YOUR_WECHAT_APP_ID")) {
						Toast.makeText(AccAndWorldShareActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();					
					} else if(Config.checkNetwork(AccAndWorldShareActivity.this)){
						share="w_friend";
						dialog.show();
						// With valid auth the share runs now and the dialog closes; otherwise the
						// dialog stays up until an auth callback or onResume closes it.
						if (platform4.isAuthValid()) {
							try {
								ShareTool shareTool=new ShareTool(AccAndWorldShareActivity.this);
					        	if (from) {
					        		shareTool.share(platform4, title, wapurl, summary, url, null);
								}else{
									shareTool.share(platform4, title, wapurl, summary, url, null);
								}
							} catch (Exception e) {
								dialog.dismiss();
							}
							dialog.dismiss();
						}else{
							platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
							authorize(platform4);
						}
					}else {
						Toast.makeText(AccAndWorldShareActivity.this,"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					};
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//收藏事件监听
		bottom.setOnShareWechatFavoriteClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					if (!ShareTool.isAvilibleWechat(AccAndWorldShareActivity.this,"YOUR_WECHAT_APP_ID")) {
						Toast.makeText(AccAndWorldShareActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();					
					} else if(Config.checkNetwork(AccAndWorldShareActivity.this)){
						// The tag "w_" sends handleMessage to its default WeChat branch.
						share="w_";
						dialog.show();
						if (platform2.isAuthValid()) {
							try {
								ShareTool shareTool=new ShareTool(AccAndWorldShareActivity.this);
					        	if (from) {
					        		Bitmap loadedImage =BitmapFactory.decodeFile(localPath);
					        		shareTool.wechatShare(platform2, title, wapurl, summary, loadedImage);
								}else{
									shareTool.share(platform2, title, wapurl, summary, url, null);
								}
							} catch (Exception e) {
								dialog.dismiss();
							}
							dialog.dismiss();
						}else{
							platform2 = ShareSDK.getPlatform(Wechat.NAME);
							authorize(platform2);
						}
					}else{
						Toast.makeText(AccAndWorldShareActivity.this,"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		//QQ事件监听
		bottom.setOnShareQQClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					if (Config.checkNetwork(AccAndWorldShareActivity.this)) {
						share="qq_kongjian";
						dialog.show();
						if (platform.isAuthValid()) {
							try {
								new ShareTool(AccAndWorldShareActivity.this).share(platform, title, wapurl, summary, url, null);
							} catch (Exception e) {
								dialog.dismiss();
							}
							dialog.dismiss();
						}else{
							platform = ShareSDK.getPlatform(QZone.NAME);
							authorize(platform);
						}
						
					}else{
						Toast.makeText(AccAndWorldShareActivity.this,"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//新浪事件监听
		bottom.setOnShareSinaClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					if (Config.checkNetwork(AccAndWorldShareActivity.this)) {
						share="weibo";
						dialog.show();
						if (platform1.isAuthValid()) {
							try {
								ShareTool shareTool=new ShareTool(AccAndWorldShareActivity.this);
			                    sinaWebDialog(shareTool);
							} catch (Exception e) {
								dialog.dismiss();
							}
							dialog.dismiss();
						}else{
							platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
							authorize(platform1);
						}
					}else{
						Toast.makeText(AccAndWorldShareActivity.this,"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// For the two WeChat tags, the dialog is closed whenever the activity resumes, so it does
		// not stay up after the user comes back.
		if (share.equals("w_friend")||share.equals("w_")) {
			dialog.dismiss();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		AccAndWorldShareActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
	
	/**
	 * Builds an editable Weibo dialog prefilled with summary and the loaded bitmap; Send shares
	 * the edited text with localPath as the image through platform1.
	 */
	private void sinaWebDialog( final ShareTool shareTool) {
		
		LayoutInflater inflater=this.getLayoutInflater();
		View sinaweibo=inflater.inflate(R.layout.sinaweibo, null);
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(sinaweibo);
		final View sinaweibo_share=sinaweibo.findViewById(R.id.sinaweibo_share);
		final ImageView imageView_send_sinaweibo=(ImageView)sinaweibo.findViewById(R.id.imageView_send_sinaweibo);
		final EditText editText_send_sinaweibo=(EditText)sinaweibo.findViewById(R.id.edit_send_sinaweibo);
		editText_send_sinaweibo.setText(summary);
		imageView_send_sinaweibo.setImageBitmap(bitmap);
		LinearLayout backLayout=(LinearLayout)sinaweibo_share.findViewById(R.id.back);
		LinearLayout sendLayout=(LinearLayout)sinaweibo_share.findViewById(R.id.send);
		// show() returns the dialog, and both buttons use it to close it.
		final Dialog dialog_dismiss =builder.show();
		sendLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareTool.share(platform1, title, wapurl, editText_send_sinaweibo.getText().toString(), localPath, null);
				dialog_dismiss.dismiss();
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_dismiss.dismiss();
			
			}
		});
	}
}
