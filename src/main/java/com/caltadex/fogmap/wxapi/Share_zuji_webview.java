/*
 * Shows a share page in a WebView and shares captured images of it to QQ Zone, Sina Weibo, WeChat
 * and WeChat Moments through ShareSDK. A logged-in user with a network connection gets a page URL
 * and a share link from the server; everyone else, and any failed request, gets the bundled asset
 * page. The page calls back through the "myObj" bridge, and loadDataFromAndroid pushes user
 * statistics into it with javascript: URLs. A share click captures an image into bitmap and
 * localPath and records the target in share. It then either posts at once or starts authorization,
 * whose callbacks reach handleMessage through UIHandler and use share to pick the post.
 */
package com.caltadex.fogmap.wxapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareWindow;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warnings raised by enabling JavaScript and adding a JavaScript interface in
 * onCreate.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class Share_zuji_webview extends BaseActivity implements
		PlatformActionListener, Handler.Callback {
	private WebView shareWebView;
	private CustomDialog dialog_webview;
	// Platform handles: platform is QQ Zone, platform1 is Sina Weibo, platform2 is WeChat and
	// platform4 is WeChat Moments; each is fetched again before authorize.
	private Platform platform, platform1, platform2, platform4;
	private CustomDialog dialog;
	// Default share texts; wapurl is replaced by the server's shareurl after a successful request.
	private String title = "探索世界", summary = "拨开迷雾探索世界，发现无穷乐趣", wapurl = "http://share.app.example/";
	// localPath is the saved file of the last capture, posted to QQ Zone and Weibo; share is the
	// target key written by itemsOnClick and read in handleMessage once authorization completes.
	private String localPath, share;
	// Last captured image, posted to the two WeChat targets and previewed in the Weibo dialog.
	private Bitmap bitmap;
	private ShareWindow shareWindow;
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	// url_network stays null until the server answers; isSharePage uses it to accept pages from
	// that scheme, host and port.
	private String url_network, url_share; // 网络路径，分享路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_zuji_webview);

		shareWebView = (WebView) this.findViewById(R.id.share_zuji_webview);
		shareWebView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);

		shareWebView.getSettings().setJavaScriptEnabled(true);

		shareWebView.getSettings().setAllowFileAccess(true);

		shareWebView.setDrawingCacheEnabled(true);

		// A uid of "-1" means not logged in; only a logged-in user with a network connection takes
		// the server path.
		if (!Config.getInstance().getUid(Share_zuji_webview.this).equals("-1")) {
			if (Config.checkNetwork(Share_zuji_webview.this)) {
				shareNetWorkHtml();
			} else {
				dialogWebView_loading();
				shareWebView
						.loadUrl(" file:///android_asset/share/miwu.html ");
			}
		} else {
			dialogWebView_loading();
			shareWebView
					.loadUrl(" file:///android_asset/share/miwu.html ");
		}

		// The page reaches Java as window.myObj and is expected to call loadDataFromAndroid.
		shareWebView.addJavascriptInterface(new JavaScriptObject(), "myObj");

		shareWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Keeps every followed link inside this WebView instead of an external browser.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Closes the "loading" dialog that each load path opens before calling loadUrl.
				dialog_webview.dismiss();
			}

		});

		// Dismissed by the authorization error and cancel branches of handleMessage.
		dialog = new CustomDialog(Share_zuji_webview.this, 220, 160,
				R.layout.dialog, R.style.MyDialogStyle);

		// initData must run before any share click, since itemsOnClick calls isAuthValid on the
		// platform fields.
		initClick();
		initData();
	}

	// 转义后再拼入javascript:单引号字符串
	private static String escapeJs(String value) {
		// Null stays null, and string concatenation then writes the text null into the script.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added next are not doubled again; for
		// example a'b becomes a\'b, which stays inside the single-quoted JavaScript argument.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	// 仅向本地分享页或服务器下发的分享页提供用户数据
	private boolean isSharePage(String url) {
		if (url == null) {
			return false;
		}
		// The URL is trimmed before parsing so surrounding spaces do not break the scheme check.
		Uri page = Uri.parse(url.trim());
		// A local page is accepted only under /android_asset/share/.
		if ("file".equalsIgnoreCase(page.getScheme())) {
			String path = page.getPath();
			return path != null && path.startsWith("/android_asset/share/");
		}
		if (url_network == null) {
			return false;
		}
		// A remote page must match url_network on scheme, host and port. getPort gives -1 when no
		// port is written, so an explicit default port on one side and none on the other does not
		// match.
		Uri network = Uri.parse(url_network.trim());
		return page.getScheme() != null
				&& page.getScheme().equalsIgnoreCase(network.getScheme())
				&& page.getHost() != null
				&& page.getHost().equalsIgnoreCase(network.getHost())
				&& page.getPort() == network.getPort();
	}

	/* Js调用Android 获取用户数据 */
	public class JavaScriptObject {

		@JavascriptInterface
		public void loadDataFromAndroid() {
			// Bridge methods run off the UI thread, so all WebView calls below are posted with
			// runOnUiThread.
			final User user = Config.getUser(Share_zuji_webview.this);
			String userName = user.getName();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Rechecks the current page on the UI thread, so data is pushed only into a
					// page that isSharePage accepts.
					if (!isSharePage(shareWebView.getUrl())) {
						return;
					}
					if (!Config.getInstance().getUid(Share_zuji_webview.this)
							.equals("-1")) {
						// The avatar loads asynchronously and is saved to a file whose path goes
						// to showUserHead, so that call may arrive after the other show calls.
						ImageLoader.getInstance().loadImage(user.getAvatar(),
								new SimpleImageLoadingListener() {
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap bitmap) {

										shareWebView
												.loadUrl("javascript:showUserHead('"
														+ ScreenUtils
																.saveMyBitmap(
																		Share_zuji_webview.this,
																		bitmap,
																		"userHead.jpg")
														+ "')");
									}
								});

						// Only the user name and the guest area are passed through escapeJs.
						shareWebView.loadUrl("javascript:show('" + escapeJs(userName)
								+ "')");

						// Formats the stored area to three decimals, e.g. "12.3456" gives
						// "12.346km²" and "0.5" gives "0.500km²"; a non-numeric value makes
						// parseDouble throw.
						shareWebView
								.loadUrl("javascript:showArea('"
										+ new DecimalFormat("######0.000")
												.format(Double
														.parseDouble(Config
																.getExplorArea(Share_zuji_webview.this)))
										+ "km²"
										+ "')");
						shareWebView.loadUrl("javascript:showRanking('"
								+ "超过了"
								+ Config.getRanking(Share_zuji_webview.this)
								+ "的人" + "')");
						shareWebView.loadUrl("javascript:showZhouAndGuojia('"
								+ Config.getZhouNum(Share_zuji_webview.this)
								+ "','"
								+ Config.getGuojiaNum(Share_zuji_webview.this)
								+ "')");
						shareWebView.loadUrl("javascript:showShengfen('"
								+ Config.getShengfenNum(Share_zuji_webview.this)
								+ "')");
					} else {
						// Guests get only the area that the launching intent passed as the "area"
						// extra, and nothing when it is null or empty.
						String area = getIntent().getStringExtra("area");
						if (!StringUtils.isNullOrEmpty(area))
							shareWebView.loadUrl("javascript:showArea('" + escapeJs(area)
									+ "')");
					}
				}
			});
		}
	}

	// 网络请求
	private void shareNetWorkHtml() {

		// On success the dialog closes in onPageFinished; the fallback branches also close it
		// themselves.
		dialogWebView_loading();

		RequestParams params = new RequestParams();
		params.put("token", Config.getUser(Share_zuji_webview.this).getToken());
		params.put("imei", Config.getDeviceId(Share_zuji_webview.this));
		params.put("platform", "android");
		HttpRestClient.post("http://api.app.example/share/fog", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject json = new JSONObject(responseString);

							// Only result "1" counts as success; any other value or a JSON error
							// loads the asset page instead.
							if (json.getString("result").equals("1")) {
								JSONObject data = json.getJSONObject("data");
								url_network = data.getString("url");
								url_share = data.getString("shareurl");
								// Later shares link to the server's share URL rather than the
								// default.
								wapurl = url_share;

								shareWebView.loadUrl(url_network);
							} else {
								shareWebView
										.loadUrl(" file:///android_asset/share/miwu.html ");
								dialog_webview.dismiss();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							shareWebView
									.loadUrl(" file:///android_asset/share/miwu.html ");
							dialog_webview.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(getApplicationContext(),
								"服务器错误,正在加载本地数据", Toast.LENGTH_SHORT).show();

						shareWebView
								.loadUrl(" file:///android_asset/share/miwu.html ");
						dialog_webview.dismiss();
					}
				});
	}

	// Each call builds a new dialog and replaces the field, so later dismiss calls close only the
	// newest one.
	private void dialogWebView_loading() {
		dialog_webview = new CustomDialog(Share_zuji_webview.this, 220, 160,
				R.layout.dialog, R.style.MyDialogStyle);
		TextView tx = (TextView) dialog_webview.findViewById(R.id.message);
		tx.setText("正在加载");
		dialog_webview.show();
	}

	private void initClick() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only logged-in users get the share panel; guests get a toast.
				if (!Config.getInstance().getUid(Share_zuji_webview.this)
						.equals("-1")) {
					shareWindow = new ShareWindow(getApplicationContext(),
							itemsOnClick);
					shareWindow.showAtLocation(
							(View) findViewById(R.id.share_zuji_webview),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {

					Toast.makeText(Share_zuji_webview.this, "您还未登录，请先登录",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// Fetches the four platform handles once; itemsOnClick fetches one again before authorizing
	// it.
	private void initData() {
		platform = ShareSDK.getPlatform(QZone.NAME);
		platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform2 = ShareSDK.getPlatform(Wechat.NAME);
		platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
	}

	// 截图足迹
	private void screenshot() {
		try {
			View view = getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap b = view.getDrawingCache();
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			// Crops away the status bar and title bar: with a 1920-pixel screen, a 72-pixel status
			// bar and a 144-pixel title, rows start at 216 and the height is 1704.
			int titleBarHeight = findViewById(R.id.share_web_title)
					.getMeasuredHeight();
			// 内容区域高度＝屏幕高度-状态栏高度-标题栏高度
			bitmap = Bitmap.createBitmap(b, 0,
					statusBarHeight + titleBarHeight,
					ScreenUtils.getScreenWidth(Share_zuji_webview.this),
					ScreenUtils.getScreenHeight(Share_zuji_webview.this)
							- statusBarHeight - titleBarHeight);
			localPath = ScreenUtils.saveMyBitmap(this, bitmap, "zuji.jpg");
			view.destroyDrawingCache();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	// 截图整个网页
	private void screenshot_webview() {
		// Captures the whole page content rather than the visible area; RGB_565 uses two bytes per
		// pixel, so a 1080 by 5000 page needs about 10.8 MB.
		final Picture pic = shareWebView.capturePicture();
		bitmap = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		pic.draw(canvas);
		localPath = ScreenUtils.saveMyBitmap(this, bitmap, "zuji.jpg");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Sets this activity as listener before authorize and showUser, so their results reach
	// onError, onCancel and onComplete.
	public void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		plat.setPlatformActionListener(this);
		plat.authorize();
		plat.showUser(null);

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Only action code 8 clears the account and reports an error to the UI; the stack trace is
		// printed for every action.
		if (action == 8) {
			platform.removeAccount(true);
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, Share_zuji_webview.this);
		}
		throwable.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == 8) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL,
					Share_zuji_webview.this);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> resp) {
		// Only action code 8 moves on to the share in handleMessage; other completions are
		// ignored.
		if (action != 8) {
			return;
		}

		UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, Share_zuji_webview.this);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs through UIHandler with this activity as the callback, after authorization triggered
		// by a share click.
		switch (msg.what) {
		case MSG_AUTH_COMPLETE:
			Toast.makeText(Share_zuji_webview.this, "授权成功", Toast.LENGTH_SHORT)
					.show();

			try {
				// share holds the key set by the click that started authorization; any value other
				// than "weibo", "qq_kongjian" and "w_friend", including "w_", takes the WeChat
				// friend branch.
				if (share.equals("weibo")) {
					sinaWebDialog(new ShareTool(Share_zuji_webview.this));
				} else if (share.equals("qq_kongjian")) {
					new ShareTool(Share_zuji_webview.this).share(platform,
							title, wapurl, summary, localPath, null);

				} else if (share.equals("w_friend")) {
					new ShareTool(Share_zuji_webview.this).share(platform4,
							title, wapurl, summary, "", bitmap);

				} else {

					new ShareTool(Share_zuji_webview.this).wechatShare(
							platform2, title, wapurl, summary, bitmap);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MSG_AUTH_ERROR:
			dialog.dismiss();
			Toast.makeText(Share_zuji_webview.this, "授权错误", Toast.LENGTH_SHORT)
					.show();
			break;

		case MSG_AUTH_CANCEL:
			dialog.dismiss(); // 关闭弹窗
			Toast.makeText(Share_zuji_webview.this, "授权取消",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

		// Returns false for every message.
		return false;
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a network connection nothing is captured and share is left unchanged.
			if (Config.checkNetwork(Share_zuji_webview.this)) {
				switch (v.getId()) {
				case R.id.sina_share: // 新浪微博
					shareWindow.dismiss();

					// Weibo gets a capture of the whole page; the other three targets get the
					// visible-area screenshot.
					screenshot_webview();

					share = "weibo";
					// 已授权则直接分享，否则打开授权界面，让用户进行授权操作
					if (platform1.isAuthValid()) {
						try {
							sinaWebDialog(new ShareTool(Share_zuji_webview.this));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
						authorize(platform1);
					}
					break;

				case R.id.wechat_share: // 微信朋友圈
					shareWindow.dismiss();

					// 截屏
					screenshot();

					share = "w_friend";
					// 已授权则直接分享，否则打开授权界面，让用户进行授权操作
					if (platform4.isAuthValid()) {
						try {
							new ShareTool(Share_zuji_webview.this).share(
									platform4, title, wapurl, summary, "",
									bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						platform4 = ShareSDK
								.getPlatform(WechatMoments.NAME);
						authorize(platform4);
					}
					break;

				case R.id.wechatfriend_share: // 微信好友
					shareWindow.dismiss();

					// 截屏
					screenshot();

					// "w_" matches no named branch in handleMessage, so after authorization it
					// falls through to wechatShare on platform2.
					share = "w_";
					// 已授权则直接分享，否则打开授权界面，让用户进行授权操作
					if (platform2.isAuthValid()) {
						try {
							new ShareTool(Share_zuji_webview.this)
									.wechatShare(platform2, title, wapurl,
											summary, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						platform2 = ShareSDK.getPlatform(Wechat.NAME);
						authorize(platform2);
					}
					break;

				case R.id.qq_share: // QQ空间
					shareWindow.dismiss();
					// 截屏
					screenshot();

					share = "qq_kongjian";
					// 已授权则直接分享，否则打开授权界面，让用户进行授权操作
					if (platform.isAuthValid()) {
						try {
							new ShareTool(Share_zuji_webview.this).share(
									platform, title, wapurl, summary,
									localPath, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						platform = ShareSDK.getPlatform(QZone.NAME);
						authorize(platform);
					}
					break;
				}
			} else {
				Toast.makeText(Share_zuji_webview.this, R.string.nonetwork,
						Toast.LENGTH_LONG).show();
			}
		}

	};

	// Opens a preview dialog with the captured bitmap and an editable text prefilled with summary.
	private void sinaWebDialog(final ShareTool shareTool) {
		View view = getLayoutInflater().inflate(R.layout.sinaweibo, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				Share_zuji_webview.this);
		builder.setView(view);
		View shareView = view.findViewById(R.id.sinaweibo_share);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.imageView_send_sinaweibo);
		final EditText editText_send = (EditText) view
				.findViewById(R.id.edit_send_sinaweibo);
		editText_send.setText(summary);
		imageView.setImageBitmap(bitmap);
		LinearLayout backLayout = (LinearLayout) shareView
				.findViewById(R.id.back);
		LinearLayout sendLayout = (LinearLayout) shareView
				.findViewById(R.id.send);
		// Keeps the shown dialog so both the send and back buttons can close it.
		final Dialog dialog_dismiss = builder.show();
		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// The edited text replaces summary for this Weibo post only; the image is the file
				// at localPath.
				shareTool.share(platform1, title, wapurl, editText_send
						.getText().toString(), localPath, null);
				dialog_dismiss.dismiss();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				dialog_dismiss.dismiss();
			}
		});
	}
}
