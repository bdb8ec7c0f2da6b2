/*
 * Shares content through ShareSDK to Sina Weibo, QZone, WeChat chat or WeChat Moments, selected by
 * one of the Platform* codes. Each entry point fills a Platform.ShareParams for the chosen
 * platform and attaches a PlatformActionListener that forwards results to the caller's
 * ShareCallBackListener. Most branches then share at once when the stored authorization is valid,
 * or call authorize and let the listener share when a completion with action STATUS_AUTHORIZE
 * arrives. The picture and URL variants first write a bitmap as JPEG into a caltadex folder on
 * external storage.
 */
package com.caltadex.fogmap.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 分享相关类
 */
public class ShareHelper {

	/**
	 * Compared with the action passed to listener callbacks: a completion carrying 1 is followed
	 * by a share. STATUS_SHARE is the action reported when the picture file cannot be opened.
	 */
	public static final int STATUS_AUTHORIZE = 1;
	public static final int STATUS_SHARE = 9;

	/**
	 * Codes accepted by the share methods; any other value leaves the platform name empty.
	 */
	public static final int PlatformSina = 10;
	public static final int PlatformQzone = 11;
	public static final int PlatformWechat = 12;
	public static final int PlatformTimeline = 13;

	public interface ShareCallBackListener {
		public void onComplete(Platform plat, int action, HashMap<String, Object> res);

		public void onError(Platform plat, int action, Throwable t);

		public void onCancel(Platform plat, int action);
	}

	/**
	 * Writes shareBitmap to mapShare.png and shares that path with text and title. The Sina branch
	 * calls share without checking authorization; the other branches authorize first when needed.
	 */
	static public void sharePicWithPlatForm(int platform, Bitmap shareBitmap, String text, String title, ShareCallBackListener shareCallBackListener) {

		final String sharedMapPath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/caltadex";

		String path = sharedMapPath + "/mapShare.png";
		File directory = new File(sharedMapPath);
		// The result of mkdirs is not checked; if the folder is still missing, opening the stream
		// throws FileNotFoundException, which is caught below.
		if (!directory.exists()) {
			directory.mkdirs();
		}
		FileNotFoundException openError = null;
		try {
			// Flush and close failures are only printed; if the file cannot be opened the share ends with an error.
			FileOutputStream fos = new FileOutputStream(path);
			// JPEG at quality 70 out of 100.
			shareBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);

			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			openError = e1;
		}

		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(text);
		sp.setTitle(title);
		sp.setImagePath(path);
		String str = "";
		switch (platform) {
		case PlatformSina:
			str = SinaWeibo.NAME;
			break;
		case PlatformQzone:
			str = QZone.NAME;
			sp.setShareType(Platform.SHARE_IMAGE);
			sp.setTitleUrl("http://app.example/");
			break;
		case PlatformWechat:
			str = Wechat.NAME;
			sp.setShareType(Platform.SHARE_IMAGE);
			break;
		case PlatformTimeline:
			str = WechatMoments.NAME;
			sp.setShareType(Platform.SHARE_IMAGE);
			break;

		default:
			break;
		}
		// Reported only after the switch, so the error callback receives the platform object
		// matching the requested code; nothing is shared in this case.
		if (openError != null) {
			shareCallBackListener.onError(ShareSDK.getPlatform(str), STATUS_SHARE, openError);
			return;
		}
		// Sina uses its own params with type SHARE_IMAGE. The listener shares again whenever a
		// completion arrives with action STATUS_AUTHORIZE.
		if (str.equals(SinaWeibo.NAME)) {
			final Platform.ShareParams shareParams = new Platform.ShareParams();
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setText(text);
			shareParams.setTitle(title);
			shareParams.setImagePath(path);

			final Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					if (action == STATUS_AUTHORIZE) {
						sinaWeibo.share(shareParams);
					}
					shareCallBackListener.onComplete(plat, action, res);
				}

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					shareCallBackListener.onError(plat, action, t);
				}

				@Override
				public void onCancel(Platform plat, int action) {
					shareCallBackListener.onCancel(plat, action);
				}
			});
			sinaWeibo.share(shareParams);
		} else
			if (str.equals(QZone.NAME)) {
				Platform platfrom = ShareSDK.getPlatform(QZone.NAME);
				// When authorization is not valid, this call only authorizes: it attaches no
				// listener here and starts no share.
				if (! platfrom.isAuthValid()){
					platfrom.authorize();
				}else{
					// shareParams is used only when a STATUS_AUTHORIZE completion arrives; the
					// immediate share at the end of this branch uses sp, which has type
					// SHARE_IMAGE and a title URL.
					final Platform qzone = platfrom; 
					final Platform.ShareParams shareParams = new Platform.ShareParams();
					shareParams.setText(text);
					shareParams.setTitle(title);
					shareParams.setImagePath(path);
					qzone.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
							Log.e("shareHelper", "success   " + action);
							if (action == STATUS_AUTHORIZE) {
								qzone.share(shareParams);
							}
							shareCallBackListener.onComplete(plat, action, res);

						}

						@Override
						public void onError(Platform plat, int action, Throwable t) {
							Log.e("shareHelper", "fail   " + t.toString());
							shareCallBackListener.onError(plat, action, t);

						}

						@Override
						public void onCancel(Platform plat, int action) {
							Log.e("shareHelper", "cancel   ");
							shareCallBackListener.onCancel(plat, action);
						}
					});
					qzone.share(sp);
				}
			} else {
				// 设置分享事件回调
				Platform platfrom = ShareSDK.getPlatform(str);
				platfrom.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
						if (action == STATUS_AUTHORIZE) {
							// sp is final so the listener can reuse the same params after
							// authorization completes.
							plat.share(sp);
						}
						shareCallBackListener.onComplete(plat, action, res);
					}

					@Override
					public void onError(Platform plat, int action, Throwable t) {
						Log.e("shareHelper", "fail   " + t.toString());

						shareCallBackListener.onError(plat, action, t);
					}

					@Override
					public void onCancel(Platform plat, int action) {
						// 取消
						Log.e("shareHelper", "cancel   ");

						shareCallBackListener.onCancel(plat, action);
					}
				});
				// With valid authorization the share starts now; otherwise authorize runs and the
				// listener's STATUS_AUTHORIZE branch issues the share.
				if (! platfrom.isAuthValid()){
					platfrom.authorize();
				}else{
					platfrom.share(sp);
				}
			}
	}
	
	/**
	 * Shares a link. The icon file is written only if share_icon.png does not yet exist, so a
	 * later call with a different icon leaves the old file in place. The file path is never put
	 * into the params; the WeChat branches pass the icon bitmap directly.
	 */
	static public void shareURLWithPlatForm(int platform, final String url, String title, String text, Bitmap icon, ShareCallBackListener shareCallBackListener) {

		final String sharedMapPath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/caltadex";

		String path = sharedMapPath + "/share_icon.png";
		File shareFile = new File(path);
		File directory = new File(sharedMapPath);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		
		if (!shareFile.exists()) {
			
			try {
				FileOutputStream fos = new FileOutputStream(path);
				icon.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				
				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
		}
		final Platform.ShareParams sp = new Platform.ShareParams();
		String str = "";
		switch (platform) {
		case PlatformSina:
			str = SinaWeibo.NAME;
			// Title and url are joined with no separator: title "A" and url "u" give "//分享
			// 我的路:Au".
			sp.setText("//分享  我的路:" + title+ url);
			sp.setSiteUrl(url);
			break;
		case PlatformQzone:
			str = QZone.NAME;
			sp.setTitleUrl(url); // 标题的超链接
			// QZone gets a fixed image URL rather than the icon argument.
			sp.setImageUrl("http://www.app.example/images/shareicon.jpg");
			sp.setSite("我的路");
			sp.setSiteUrl(url);
			sp.setTitle(title);
			sp.setText(text);
			break;
		case PlatformWechat:
			str = Wechat.NAME;
			sp.setUrl(url);
			sp.setImageData(icon);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setText(text);
			sp.setTitle(title);
			break;
		case PlatformTimeline:
			str = WechatMoments.NAME;
			sp.setUrl(url);
			sp.setTitle(title);
			sp.setImageData(icon);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			break;

		default:
			break;
		}
		
		// Same flow as the generic picture branch: share if authorized, otherwise authorize and
		// share when the listener sees STATUS_AUTHORIZE.
		Platform platfrom = ShareSDK.getPlatform(str);
		platfrom.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				if (action == STATUS_AUTHORIZE) {
					plat.share(sp);
				}
				shareCallBackListener.onComplete(plat, action, res);
			}
			
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				Log.e("shareHelper", t.toString());
				
				shareCallBackListener.onError(plat, action, t);
			}
			
			@Override
			public void onCancel(Platform plat, int action) {
				shareCallBackListener.onCancel(plat, action);
			}
		});
		if (! platfrom.isAuthValid()){
			platfrom.authorize();
		}else{
			platfrom.share(sp);
		}
	}
	
	
	/**
	 * Shares a link with a remote image, so no file is written. imageUrl reaches the QZone and
	 * WeChat branches only; Sina gets just text and the site URL.
	 */
	static public void shareImageWithPlatForm(int platform, final String url, String title, String text, final String imageUrl, ShareCallBackListener shareCallBackListener) {
		
		final Platform.ShareParams sp = new Platform.ShareParams();
		String str = "";
		switch (platform) {
		case PlatformSina:
			str = SinaWeibo.NAME;
			sp.setText("//分享  我的路:" + title+ url);
			sp.setSiteUrl(url);
			break;
		case PlatformQzone:
			str = QZone.NAME;
			sp.setTitleUrl(url); // 标题的超链接
			sp.setImageUrl(imageUrl);
			sp.setSite("我的路");
			sp.setSiteUrl(url);
			sp.setTitle(title);
			sp.setText(text);
			
			break;
		case PlatformWechat:
			str = Wechat.NAME;
			sp.setUrl(url);
			sp.setImageUrl(imageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setText(text);
			sp.setTitle(title);
			break;
		case PlatformTimeline:
			str = WechatMoments.NAME;
			sp.setUrl(url);
			// Moments receives text as its title, unlike the WeChat branch, which sets both text
			// and title.
			sp.setTitle(text);
			sp.setImageUrl(imageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			break;
			
		default:
			break;
		}
		
		Platform platfrom = ShareSDK.getPlatform(str);
		platfrom.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				if (action == STATUS_AUTHORIZE) {
					plat.share(sp);
				}
				shareCallBackListener.onComplete(plat, action, res);
			}
			
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				Log.e("shareHelper", t.toString());
				
				shareCallBackListener.onError(plat, action, t);
			}
			
			@Override
			public void onCancel(Platform plat, int action) {
				shareCallBackListener.onCancel(plat, action);
			}
		});
		// With valid authorization the share starts now; otherwise the listener shares after a
		// STATUS_AUTHORIZE completion.
		if (! platfrom.isAuthValid()){
			platfrom.authorize();
		}else{
			
			platfrom.share(sp);
		}
	}

}
