/*
 * Shows one achievement and lets the user share a screenshot of it to WeChat friends, WeChat
 * Moments, QZone or Sina Weibo through ShareSDK. The achievement's title, description and image
 * come from the launching Intent, and the user's name comes from the stored user. Tapping the
 * title bar's right button opens a ShareWindow, whose item clicks go to itemsOnClick. A share item
 * captures the screen into bp and localPath, then shares at once if that platform is already
 * authorized, or else calls authorize. The auth result comes back through the
 * PlatformActionListener callbacks and UIHandler to handleMessage, which reads the share field to
 * resume the chosen share.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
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

import com.bumptech.glide.Glide;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareWindow;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 奖杯详情
 */
public class Accomplish_jiangzhuang extends BaseActivity implements View.OnClickListener,PlatformActionListener, Handler.Callback {

	private TextView tv_name,tv_desc;
	private ImageView iv_medal;
	private LinearLayout back;
	private DisplayImageOptions accomplish_options;
	private ImageLoader imageLoader;
	private List<Integer> medalNums;
	private LinearLayout setting_title;
	private TextView tv_username;
	private User user;
	/**
	 * Message codes that the auth callbacks send through UIHandler and that handleMessage switches
	 * on.
	 */
	private final static int MSG_AUTH_CANCEL = 1;
	private final static int MSG_AUTH_ERROR= 2;
	private final static int MSG_AUTH_COMPLETE = 3;
	private Context context;
	private LinearLayout right;
	private  String share_title ="探索世界成就";
	/**
	 * Tag of the platform last chosen in itemsOnClick; after authorization, handleMessage compares
	 * it against the four literal tags to decide which share to resume.
	 */
	private String share;
	private ShareWindow menuWindow = null;
	private String url = "";
	/**
	 * File path of the last saved screenshot, set by screenshot() and passed to every share call;
	 * it keeps its old value, initially null, if a capture fails.
	 */
	private String localPath;
	/**
	 * Cropped screenshot, kept so sinaWebDialog can show it as the Weibo preview.
	 */
	private Bitmap bp;
	private CustomDialog dialog;
	/**
	 * Share targets: 1 Sina Weibo, 2 WeChat friends, 3 QZone, 4 WeChat Moments; looked up in
	 * initView and fetched again just before authorizing.
	 */
	private Platform platform1;
	private Platform platform2;
	private Platform platform3;
	private Platform platform4;
	private static final Platform Platform = null;
	private String text = "拨开迷雾探索世界，发现无穷乐趣";
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new CustomDialog(this, 220, 160, R.layout.dialog,
				R.style.MyDialogStyle);
		setContentView(R.layout.achievement_item);
		// init must run first because initView writes to the views that init finds, and user must
		// be loaded before initView reads its name.
		init();
		user = Config.getUser(this);
		userid = Config.getInstance().getUid(Accomplish_jiangzhuang.this);
		imageLoader = ImageLoader.getInstance();
		accomplish_options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.chengjiu_bg)
				.showImageOnLoading(R.drawable.chengjiu_bg)
				.showImageOnLoading(R.drawable.chengjiu_bg)
				.cacheInMemory(true).cacheOnDisk(true).build();
		initView();
	}



	private void initView(){
		// All achievement data comes from the Intent extras "title", "picUrl" and "desc".
		Intent intent = getIntent();
		String name = intent.getStringExtra("title");
		String darkPicUrl = intent.getStringExtra("picUrl");
		String desc = intent.getStringExtra("desc");

		View topView = findViewById(R.id.setting_title);

		tv_username.setText(user.getName());
		// Glide loads the medal image asynchronously from the picUrl extra.
		Glide.with(getApplicationContext()).load(darkPicUrl).into(iv_medal);
		tv_name.setText(name);
		tv_desc.setText(desc);
		right = (LinearLayout) topView.findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		// Platform handles are fetched once here; the share handlers call isAuthValid on them to
		// choose between sharing and authorizing.
		platform3 = ShareSDK.getPlatform(QZone.NAME);
		platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform2 = ShareSDK.getPlatform(Wechat.NAME);
		platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
	}

	private void init(){
		View view = findViewById(R.id.setting_title);
		setting_title = (LinearLayout) findViewById(R.id.setting_title);
		back = (LinearLayout) view.findViewById(R.id.back);
		tv_username = (TextView)findViewById(R.id.tv_username);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_medal = (ImageView) findViewById(R.id.iv_medal);
		back.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.right:
				// Sharing needs both a network and a login; a uid of "-1" is handled as not logged
				// in, as the toast shows.
				if (Config.checkNetwork(Accomplish_jiangzhuang.this)) {
					if (!Config.getInstance().getUid(Accomplish_jiangzhuang.this).equals("-1")) {
						// A new ShareWindow is built on every tap and anchored to the bottom of
						// ll_shared; its item clicks go to itemsOnClick.
						menuWindow = new ShareWindow(getApplicationContext(),
								itemsOnClick);
						menuWindow.showAtLocation(
								(View) findViewById(R.id.ll_shared), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						Toast.makeText(Accomplish_jiangzhuang.this,
								"您还未登录，请先登录", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Accomplish_jiangzhuang.this, "无法连接到网络，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.wechat_share:
					// The loading dialog is shown and then dismissed at the end of the case, even
					// when authorization is still pending.
					dialog.show();
					// The capture comes before sharing, so localPath points at the screen as it is
					// now.
					screenshot();
					if (ShareTool.isAvilibleWechat(Accomplish_jiangzhuang.this,
							"YOUR_WECHAT_APP_ID")) {
						if (Config.checkNetwork(Accomplish_jiangzhuang.this)) {
							// The choice is recorded before authorize so that handleMessage can
							// resume this same share when the callback arrives.
							share = "w_friend";
							if (platform4.isAuthValid()) {
								try {
									ShareTool shareTool = new ShareTool(Accomplish_jiangzhuang.this);
									shareTool.share2(platform4, share_title,
											localPath, text);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								platform4= ShareSDK
									.getPlatform(WechatMoments.NAME);
								// Not authorized yet, so the actual share happens later, in
								// handleMessage on MSG_AUTH_COMPLETE.
								authorize(platform4);
							}

						} else {
							Toast.makeText(Accomplish_jiangzhuang.this,
									"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(Accomplish_jiangzhuang.this, "微信客户端未安装",
								Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.wechatfriend_share:
					dialog.show();
					screenshot();
					try {
						if (ShareTool.isAvilibleWechat(
								Accomplish_jiangzhuang.this, "YOUR_WECHAT_APP_ID")) {
							if (Config
									.checkNetwork(Accomplish_jiangzhuang.this)) {
								// Same flow as Moments, but it targets WeChat friends on
								// platform2.
								share = "w_";
								if (platform2.isAuthValid()) {
									try {
										ShareTool shareTool = new ShareTool(
												Accomplish_jiangzhuang.this);
										shareTool.share2(platform2, share_title,
												localPath, text);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									platform2 = ShareSDK
											.getPlatform(Wechat.NAME);
									authorize(platform2);
								}

							} else {
								Toast.makeText(Accomplish_jiangzhuang.this,
										"无法连接到网络，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(Accomplish_jiangzhuang.this,
									"微信客户端未安装", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					dialog.dismiss();
					break;
				case R.id.qq_share:
					dialog.show();
					screenshot();
					// Unlike the WeChat cases, QZone has no client-installed check; share3 takes
					// the text before the image path.
					share = "qq_kongjian";
					if (Config.checkNetwork(Accomplish_jiangzhuang.this)) {
						if (platform3.isAuthValid()) {
							try {
								ShareTool shareTool = new ShareTool(
										Accomplish_jiangzhuang.this);
								shareTool.share3(platform3, share_title, text,
										localPath, null);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}else{
							platform3 = ShareSDK
									.getPlatform(QZone.NAME);
							authorize(platform3);
						}

					} else {
						Toast.makeText(Accomplish_jiangzhuang.this,
								"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.sina_share:
					// Weibo checks the network before capturing, so no screenshot is taken while
					// offline.
					if (Config.checkNetwork(Accomplish_jiangzhuang.this)) {
						dialog.show();
						screenshot();
						share = "weibo";
						if (platform1.isAuthValid()) {
							try {
								ShareTool shareTool = new ShareTool(
										Accomplish_jiangzhuang.this);
								// Weibo goes through sinaWebDialog so the user can edit the text
								// before it is posted.
								sinaWebDialog(shareTool);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							platform1 = ShareSDK
									.getPlatform(SinaWeibo.NAME);
							authorize(platform1);
						}

					} else {
						Toast.makeText(Accomplish_jiangzhuang.this,
								"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case R.id.cancel_share_buttom:
					menuWindow.dismiss();
					break;
				default:
					break;
			}
		}
	};



	/**
	 * 截取屏幕
	 */
	private void screenshot(){

			try {

				Bitmap bitmap;
				// Renders the whole window through the decor view's drawing cache.
				View view = getWindow().getDecorView();
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				bitmap = view.getDrawingCache();
				int statusBarHeight;
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The top of the visible display frame is used as the status bar height.
				statusBarHeight = frame.top;

				// Crops off the status bar and the title bar: with a 72 px status bar and a 144 px
				// title on a 1080x1920 screen, the crop starts at y=216 and is 1080x1704.
				int height = setting_title.getMeasuredHeight();
				bp = Bitmap.createBitmap(bitmap, 0,
						statusBarHeight + height,
						ScreenUtils.getScreenWidth(this),
						ScreenUtils.getScreenHeight(this) - statusBarHeight
								- height);
				// The returned path is what every share call sends as the image.
				localPath = ScreenUtils.saveMyBitmap(this, bp, "nima.jpg");
				view.destroyDrawingCache();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

	}

	/**
	 * showUser(null) has ShareSDK authorize the platform and fetch the user's info; the outcome
	 * arrives in onComplete, onError or onCancel with ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, "授权取消",Toast.LENGTH_SHORT).show();
				Log.e("msg", "cancel");
			} break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, "授权错误",Toast.LENGTH_SHORT).show();
				Log.e("msg", "error");
			} break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, "授权成功",Toast.LENGTH_SHORT).show();
				try {
					ShareTool shareTool = new ShareTool(Accomplish_jiangzhuang.this);
					// Resumes whichever share the share field recorded; a null or unmatched value
					// only shows the success toast.
					if ("w_friend".equals(share)) {
						shareTool.share2(platform4, share_title, localPath, text);
					} else if ("w_".equals(share)) {
						shareTool.share2(platform2, share_title, localPath, text);
					} else if ("qq_kongjian".equals(share)) {
						shareTool.share3(platform3, share_title, text, localPath, null);
					} else if ("weibo".equals(share)) {
						sinaWebDialog(shareTool);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} break;
		}
		// Returning false does not mark the message as fully handled by this callback.
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		// Only a message is sent from here, and handleMessage does the toast and share work on the
		// thread UIHandler dispatches to.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}


	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Clears the stored account, so the next attempt on this platform goes through
			// authorize again.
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

	/**
	 * Shows a Weibo compose dialog with the share text prefilled and bp as the preview. Send posts
	 * the edited text and localPath through share3 on platform1, and Back only closes the dialog.
	 */
	private void sinaWebDialog(final ShareTool shareTool){

		LayoutInflater layoutinflater = getLayoutInflater();
		final  View layout = layoutinflater.inflate(R.layout.sinaweibo, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(layout);
		final View msg = layout.findViewById(R.id.sinaweibo_share);
		ImageView imageView_send = (ImageView) layout.findViewById(R.id.imageView_send_sinaweibo);
		final EditText editText_send = (EditText) layout.findViewById(R.id.edit_send_sinaweibo);
		editText_send.setText(text);
		imageView_send.setImageBitmap(bp);

		LinearLayout back = (LinearLayout) msg.findViewById(R.id.back);
		LinearLayout send = (LinearLayout) msg.findViewById(R.id.send);

		// show() returns the dialog, which is kept so both buttons can dismiss it.
		final Dialog dialog_dismiss = dialog.show();
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareTool.share3(platform1, share_title,editText_send.getText().toString(),localPath, null);
				dialog_dismiss.dismiss();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_dismiss.dismiss();
			}
		});

	}

}
