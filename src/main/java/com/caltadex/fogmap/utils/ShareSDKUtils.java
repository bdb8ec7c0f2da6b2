/*
 * Static helpers that share a title, text and image to Weibo, QZone, WeChat chats and WeChat
 * Moments through ShareSDK, and report the result through CallBackListener. Each method fills a
 * Platform.ShareParams, attaches a PlatformActionListener to the platform object and calls share.
 * The result arrives later, only through that listener. The no-argument overloads use fixed text
 * and one fixed image address; the other overloads take these values from the caller. The WeChat
 * methods first check that the client is installed, and the Moments methods also check the network
 * and authorization, handing off to authorize when authorization is not valid.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;

import java.util.HashMap;

public class ShareSDKUtils {

	/**
	 * 分享到微博
	 * 
	 * @param callBackListener
	 */

	public static void shareWeiBo(final CallBackListener callBackListener) {
		// Fixed text. The same image address serves as title link, site link and image.
		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);
		sp.setTitle("标题");

		sp.setText("拨开迷雾探索世界，发现无穷乐趣！");

		sp.setTitleUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");
		sp.setSiteUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");
		sp.setImageUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				// Concatenating with "" means a throwable with a null message reaches the caller
				// as the text "null" instead of a null string.
				callBackListener.onFail("" + t.getMessage());
				// removeAccount(true) runs after the caller is notified, and it runs in each of
				// the three callbacks, so the platform's stored account is cleared whether the
				// share succeeded, failed or was cancelled.
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {

				callBackListener.onSuccess(platform);
				platform.removeAccount(true);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				callBackListener.onCancel();
				platform.removeAccount(true);
			}
		});
		// share only starts the request. The outcome comes back through the listener attached
		// above, so the listener must be set before this call.
		weibo.share(sp);

	}

	/**
	 * 分享到QZone
	 * 
	 * @param simpleCallBack
	 */
	public static void shareQZone(final CallBackListener simpleCallBack) {
		// Unlike the Weibo variant, no site URL is set for QZone; only the title link and image
		// use the address.
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);
		sp.setTitle("探索世界");

		sp.setTitleUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");

		sp.setText("拨开迷雾探索世界，发现无穷乐趣！");
		sp.setImageUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");

		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				simpleCallBack.onFail("" + t.getMessage());
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				simpleCallBack.onSuccess(platform);
				platform.removeAccount(true);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				simpleCallBack.onCancel();
				platform.removeAccount(true);
			}
		});

		qzone.share(sp);

	}

	/**
	 * 分享到微信
	 * 
	 * @param context
	 * @param callBackListener
	 */
	public static void shareWeChat(final Context context,
			final CallBackListener callBackListener) {
		// When the client is missing, only a toast is shown and no CallBackListener method is
		// called, so a caller must not wait for a callback on this path.
		if (!ShareTool.isAvilibleWechat(context, "YOUR_WECHAT_APP_ID")) {
			Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
		} else {
			final Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(2);
			sp.setTitle("标题");

			sp.setText("拨开迷雾探索世界，发现无穷乐趣！");

			sp.setImageUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");
			Platform wx = ShareSDK.getPlatform(Wechat.NAME);
			wx.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable t) {
					callBackListener.onFail("" + t.getMessage());
					platform.removeAccount(true);
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> data) {
					callBackListener.onSuccess(platform);
					platform.removeAccount(true);
				}

				@Override
				public void onCancel(Platform platform, int action) {
					callBackListener.onCancel();
					platform.removeAccount(true);
				}
			});

			wx.share(sp);

		}
	}

	/**
	 * 分享到朋友圈
	 * 
	 */
	public static void sharePengyouquan(final Context context,
			final CallBackListener simpleCallBack) {
		// This platform object is used only for the isAuthValid check; the share itself goes
		// through a second getPlatform lookup by the same name.
		Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
		if (!ShareTool.isAvilibleWechat(context, "YOUR_WECHAT_APP_ID")) {
			Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
		} else {
			// Only the Moments methods check the network. A failed check shows a toast and fires
			// no callback.
			if (Config.checkNetwork(context)) {
				// Without valid authorization this call first starts authorization and shares
				// the image once authorization completes.
				if (circle.isAuthValid()) {
					try {
						final Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(2);

						sp.setTitle("标题");

						sp.setText("拨开迷雾探索世界，发现无穷乐趣！");

						sp.setImageUrl("http://www.share-host.example/static/map/share/shareqiandao.jpg");
						Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
						wx.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onError(Platform platform, int action,
									Throwable t) {
								simpleCallBack.onFail("" + t.getMessage());
								platform.removeAccount(true);
							}

							@Override
							public void onComplete(Platform platform,
									int action, HashMap<String, Object> data) {
								simpleCallBack.onSuccess(platform);
								platform.removeAccount(true);
							}

							@Override
							public void onCancel(Platform platform, int action) {

								simpleCallBack.onCancel();
								platform.removeAccount(true);
							}
						});
						wx.share(sp);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					// With no valid authorization the fixed image address is passed to authorize,
					// whose listener does not call removeAccount.
					authorize("http://www.share-host.example/static/map/share/shareqiandao.jpg",
							ShareSDK.getPlatform(WechatMoments.NAME),
							simpleCallBack);

				}
			} else {
				Toast.makeText(context, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * The single url argument fills the title link, the site link and the image address.
	 */
	public static void shareWeiBo(String title, String text, String url,
			final CallBackListener callBackListener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);
		sp.setTitle(title);
		sp.setText(text);
		sp.setTitleUrl(url);
		sp.setSiteUrl(url);
		sp.setImageUrl(url);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				callBackListener.onFail("" + t.getMessage());
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {

				callBackListener.onSuccess(platform);
				platform.removeAccount(true);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				callBackListener.onCancel();
				platform.removeAccount(true);
			}
		});
		weibo.share(sp);

	}

	/**
	 * 分享到QZone
	 * 
	 * @param title
	 * @param text
	 * @param url
	 * @param simpleCallBack
	 */
	public static void shareQZone(String title, String text, String url,
			final CallBackListener simpleCallBack) {
		// Same flow as the fixed QZone share, with caller-supplied title, text and url. The url
		// serves as both title link and image.
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);

		sp.setTitle(title);
		sp.setTitleUrl(url);

		sp.setText(text);

		sp.setImageUrl(url);

		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				simpleCallBack.onFail("" + t.getMessage());
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				simpleCallBack.onSuccess(platform);
				platform.removeAccount(true);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				simpleCallBack.onCancel();
				platform.removeAccount(true);
			}
		});

		qzone.share(sp);

	}

	/**
	 * 分享到微信
	 * 
	 * @param text
	 * @param imageUrl
	 * @param title
	 * @param callBackListener
	 */
	public static void shareWeChat(final Context context, String title,
			String text, String imageUrl,
			final CallBackListener callBackListener) {
		if (!ShareTool.isAvilibleWechat(context, "YOUR_WECHAT_APP_ID")) {
			Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
		} else {
			// No title link is set for WeChat; the image comes from imageUrl.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(2);
			sp.setTitle(title);
			sp.setText(text);
			sp.setImageUrl(imageUrl);
			Platform wx = ShareSDK.getPlatform(Wechat.NAME);
			wx.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable t) {
					callBackListener.onFail("" + t.getMessage());
					platform.removeAccount(true);
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> data) {
					callBackListener.onSuccess(platform);
					platform.removeAccount(true);
				}

				@Override
				public void onCancel(Platform platform, int action) {
					callBackListener.onCancel();
					platform.removeAccount(true);
				}
			});

			wx.share(sp);

		}
	}

	/**
	 * 分享到朋友圈
	 * 
	 * @param text
	 * @param simpleCallBack
	 * @param imageUrl
	 * @param title
	 */
	public static void sharePengyouquan(final Context context, String title,
			String text, String imageUrl,
			final CallBackListener simpleCallBack) {
		// Same checks as the fixed Moments share, but the listener below neither clears the
		// account nor ignores the action code.
		Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
		if (!ShareTool.isAvilibleWechat(context, "YOUR_WECHAT_APP_ID")) {
			Toast.makeText(context, "微信客户端未安装", Toast.LENGTH_SHORT).show();
		} else {
			if (Config.checkNetwork(context)) {
				if (circle.isAuthValid()) {
					try {
						final Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(2);
						sp.setTitle(title);
						sp.setText(text);
						sp.setImageUrl(imageUrl);
						Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
						wx.setPlatformActionListener(new PlatformActionListener() {

							@Override
							public void onError(Platform platform, int action,
									Throwable t) {

								// Unlike the other listeners, none of these callbacks call
								// removeAccount, so the account stays stored after this share.
								simpleCallBack.onFail("" + t.getMessage());
							}

							@Override
							public void onComplete(Platform platform,
									int action, HashMap<String, Object> data) {
								// When the action code is 1, the same params are shared again
								// before success is reported. Because this listener stays
								// attached, that second share's completion re-enters onComplete,
								// so onSuccess can fire twice for one call.
								if (action == 1) {
									platform.share(sp);
								}
								simpleCallBack.onSuccess(platform);
							}

							@Override
							public void onCancel(Platform platform, int action) {
								simpleCallBack.onCancel();
							}
						});

						wx.share(sp);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					// The caller's imageUrl is what authorize will share once authorization
					// completes; title and text are not passed on.
					authorize(imageUrl,
							ShareSDK.getPlatform(WechatMoments.NAME),
							simpleCallBack);

				}
			} else {
				Toast.makeText(context, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 微信分享授权
	 * 
	 * @param imageUrl
	 * @param shareModule
	 * @param listener
	 */
	private static void authorize(final String imageUrl, Platform shareModule,
			final CallBackListener listener) {
		// A null platform returns silently with no callback.
		if (shareModule == null) {
			return;
		}

		// Replaces whatever listener the platform had, so authorization results and the share that
		// follows both land here.
		shareModule.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				listener.onFail("" + t.getMessage());
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> data) {
				// With action code 1, a share holding only the image is started on the same
				// platform. Its completion comes back into this listener, and any other action
				// code reports onSuccess.
				if (action == 1) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setShareType(2);
					sp.setImageUrl(imageUrl);
					platform.share(sp);
				} else {
					listener.onSuccess(platform);
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				listener.onCancel();
			}
		});
		// authorize only starts the authorization flow; every result, including the follow-up
		// share, arrives through the listener above.
		shareModule.authorize();
	}

	/**
	 * onFail receives the throwable's message as text. On the install-check, network-check and
	 * null-platform paths above, none of the three methods is called.
	 */
	public interface CallBackListener {
		public void onSuccess(Platform platform);

		public void onFail(String e);

		public void onCancel();
	}

}
