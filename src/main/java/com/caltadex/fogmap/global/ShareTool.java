/*
 * Builds ShareSDK share parameters for QZone, QQ, Sina Weibo, WeChat and WeChat Moments, then
 * starts the share and reacts to its result. Each share method chooses fields by comparing
 * platform.getName() with the SDK platform names, registers this object as the action listener and
 * calls platform.share. The SDK then reports back through onComplete, onCancel or onError. For
 * action code 9 these post a message through UIHandler to handleMessage, which shows a toast and,
 * on success, reports a finished daily task over HTTP. Two static helpers check whether the QQ or
 * WeChat client is installed.
 */
package com.caltadex.fogmap.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ShareTool implements PlatformActionListener, Handler.Callback {
    /**
     * Used for toasts, for decoding the bundled icon and for reading the user id, and kept for the
     * whole life of the tool.
     */
    private Context context;
    /**
     * Site name put into Weibo text as "name:[title]" and "#name#", and used as the QZone site.
     */
    private String name = "探索世界";
    /**
     * Message codes passed through UIHandler. The listener callbacks below post codes 1 to 3, and
     * handleMessage turns each one into a toast.
     */
    private static final int MSG_SHARE_CANCEL = 1;
    private static final int MSG_SHARE_ERROR = 2;
    private static final int MSG_SHARE_COMPLETE = 3;
    private static final int MSG_SHARE_CANCEL_SIGN = 4;
    private static final int MSG_SHARE_ERROR_SIGN = 5;
    private static final int MSG_SHARE_COMPLETE_SIGN = 6;

    public ShareTool(Context context) {
        this.context = context;
    }

    /**
     * Shares a WeChat web page with a title, a "[title]text" body, the bitmap as thumbnail and a
     * link. For any platform not named Wechat the params stay empty, but the share still runs.
     */
    public void wechatShare(Platform platform, String titles, String urls, String textWebpage, Bitmap bitmap) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(Wechat.NAME)) {//微信
            woexpShareParams.setTitle(titles);
            // For example, titles "Trip" and textWebpage "See more" give "[Trip]See more".
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        // The listener has to be set before share, so the result reaches onComplete, onCancel or
        // onError. Every share method below keeps this order.
        platform.share(woexpShareParams);
    }

    /**
     * Shares an image to Weibo. The body carries the site name, the title, the text and the link,
     * and the bitmap is the image.
     */
    public void sinaWeiboShare(Platform platform, String titles, String urls, String textWebpage, Bitmap bitmap) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(SinaWeibo.NAME)) {
            woexpShareParams.setTitle(titles);
            // The text and the URL are joined with no separator. With name N, titles "T",
            // textWebpage "x " and urls "u" the body is "//分享  N:[T] x u #N#". With textWebpage
            // "x" it would be "...] xu #N#".
            woexpShareParams.setText("//分享  " + name + ":[" + titles + "] " + textWebpage + urls + " #" + name + "#");
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }


    /**
     * General share that takes both an image string and a bitmap. The image string is read as a
     * remote image URL for QZone, Moments and WeChat, but as a local file path for Weibo.
     */
    public void share(Platform platform, String titles, String urls, String textWebpage, String shareImage, Bitmap bitmap) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(QZone.NAME)) { //QQ空间
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            // shareImage must not be null, because equals is called on it. An empty string skips
            // the image URL, and QZone still attaches the bitmap.
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setTitleUrl(urls); // 标题的超链接
            woexpShareParams.setSite(name);
            woexpShareParams.setSiteUrl(urls);
        } else if (platform.getName().equals(SinaWeibo.NAME)) { //新浪微博
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("//分享  " + name + ":[" + titles + "] " + textWebpage + urls + " #" + name + "#"); //分享文本

            // Weibo takes shareImage as a local image path and sets it even when it is empty.
            woexpShareParams.setImagePath(shareImage);

            woexpShareParams.setSiteUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);

        } else if (platform.getName().equals(WechatMoments.NAME)) { //微信朋友圈

            // Moments uses the body text as its title, while the other branches use titles.
            woexpShareParams.setTitle(textWebpage);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);

        } else if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setUrl(urls);
            // Plain WeChat sends an image share with only the URL image; the bitmap is not
            // attached in this branch.
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }


    /**
     * Link share with no image from the caller. QZone, Moments and WeChat get the bundled icon,
     * decoded from resources on every call. Weibo gets only the text and the site URL.
     */
    public void share1(Platform platform, String titles, String urls, String textWebpage) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(QZone.NAME)) { //QQ空间
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            woexpShareParams.setTitleUrl(urls); // 标题的超链接
            woexpShareParams.setSite(name);
            woexpShareParams.setSiteUrl(urls);
        } else if (platform.getName().equals(SinaWeibo.NAME)) { //新浪微博
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("//分享  " + name + ":[" + titles + "] " + textWebpage + urls + " #" + name + "#"); //分享文本
            woexpShareParams.setSiteUrl(urls);
        } else if (platform.getName().equals(WechatMoments.NAME)) { //微信朋友圈
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /**
     * Like share but with no bitmap. It adds a QQ branch that matches the literal name "QQ". Its
     * Weibo and QQ bodies leave out textWebpage: titles "T" and urls "u" give "//分享  探索世界:[T] u
     * #探索世界#".
     */
    public void share1(Platform platform, String titles, String urls, String textWebpage, String shareImage) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();

        if (platform.getName().equals(QZone.NAME)) { //QQ空间
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setTitleUrl(urls); // 标题的超链接
            // Uses the literal site name instead of the name field, so changing name has no effect
            // on this method.
            woexpShareParams.setSite("探索世界");
            woexpShareParams.setSiteUrl(urls);
        } else if (platform.getName().equals(SinaWeibo.NAME)) { //新浪微博
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("//分享  " + "探索世界" + ":[" + titles + "] " + urls + " #" + "探索世界" + "#"); //分享文本
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setSiteUrl(urls);
        } else if (platform.getName().equals("QQ")) { //QQ
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("//分享  " + "探索世界" + ":[" + titles + "] " + urls + " #" + "探索世界" + "#"); //分享文本
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setTitleUrl(urls); // 标题的超链接
            woexpShareParams.setSite("探索世界");
            woexpShareParams.setSiteUrl(urls);
            woexpShareParams.setShareType(4);
        } else if (platform.getName().equals(WechatMoments.NAME)) { //微信朋友圈
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setUrl(urls);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /**
     * Shares a local image. sign is used as the image file path on every platform and is also
     * added to the Weibo text. QZone, Moments and WeChat also attach the bundled icon as image
     * data.
     */
    public void share2(Platform platform, String titles, String sign, String textWebpage) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(QZone.NAME)) { //QQ空间
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            woexpShareParams.setSite(name);
            woexpShareParams.setImagePath(sign);
        } else if (platform.getName().equals(SinaWeibo.NAME)) { //新浪微博
            woexpShareParams.setTitle(titles);
            // sign follows textWebpage directly: textWebpage "x " and sign "/p.png" give "...] x
            // /p.png #name#".
            woexpShareParams.setText("//分享  " + name + ":[" + titles + "] " + textWebpage + sign + " #" + name + "#"); //分享文本

            woexpShareParams.setImagePath(sign);
        } else if (platform.getName().equals(WechatMoments.NAME)) { //微信朋友圈
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));

            woexpShareParams.setImagePath(sign);
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        } else if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            woexpShareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
            woexpShareParams.setImagePath(sign);
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /**
     * Image and text share with no link: no URL, title URL or site URL is set for any platform.
     * Per platform the fields match share, so Weibo reads shareImage as a path and the others read
     * it as a URL.
     */
    public void share3(Platform platform, String titles, String textWebpage, String shareImage, Bitmap bitmap) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(QZone.NAME)) { //QQ空间
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setSite(name);
        } else if (platform.getName().equals(SinaWeibo.NAME)) { //新浪微博
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("//分享  " + name + ":[" + titles + "] " + textWebpage + " #" + name + "#"); //分享文本
            woexpShareParams.setImagePath(shareImage);
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        } else if (platform.getName().equals(WechatMoments.NAME)) { //微信朋友圈
            woexpShareParams.setTitle(textWebpage);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /**
     * Sets exactly the same parameters as share3 for every platform.
     */
    public void share4(Platform platform, String titles, String textWebpage, String shareImage, Bitmap bitmap) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(QZone.NAME)) { //QQ空间
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setSite(name);
        } else if (platform.getName().equals(SinaWeibo.NAME)) { //新浪微博
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("//分享  " + name + ":[" + titles + "] " + textWebpage + " #" + name + "#"); //分享文本
            woexpShareParams.setImagePath(shareImage);
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        } else if (platform.getName().equals(WechatMoments.NAME)) { //微信朋友圈
            woexpShareParams.setTitle(textWebpage);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            if (!shareImage.equals("")) {
                woexpShareParams.setImageUrl(shareImage);
            }
            woexpShareParams.setShareType(Platform.SHARE_IMAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /**
     * WeChat-only web page share with a title, a "[title]text" body and the bitmap, but with no
     * URL. Other platforms get empty params and are still shared.
     */
    public void wechatShare1(Platform platform, String titles, String textWebpage, Bitmap bitmap) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        if (platform.getName().equals(Wechat.NAME)) { //微信
            woexpShareParams.setTitle(titles);
            woexpShareParams.setText("[" + titles + "]" + textWebpage);
            woexpShareParams.setImageData(bitmap);
            woexpShareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /***
     *
     * QQ空间分享，其他平台不处理
     *
     * */
    public void shareQQPath(Platform platform, String titles, String urls, String shareImage, String textWebpage) {
        Platform.ShareParams woexpShareParams = new Platform.ShareParams();
        // Unlike the other methods, any platform other than QZone returns before a listener is set
        // or share is called, so nothing is sent and no callback fires.
        if (platform.getName().equals(QZone.NAME)) { //QQ空间

            woexpShareParams.setTitle(titles);
            woexpShareParams.setText(textWebpage);
            // shareImage is set as the image URL without the empty-string check the other methods
            // use.
            woexpShareParams.setImageUrl(shareImage);
            woexpShareParams.setTitleUrl(urls);
            woexpShareParams.setSite(name);
            woexpShareParams.setSiteUrl(urls);
        } else {
            return;
        }
        if (platform != null) {
            platform.setPlatformActionListener(this); // 设置分享事件回调
        }
        platform.share(woexpShareParams);
    }

    /**
     * 判断手机中QQ存在
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans the installed packages in order and stops at the first one named as the mobile QQ
        // package. A null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The stack trace is printed for every action code, but only code 9 posts the error toast.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == 9) {
            UIHandler.sendEmptyMessage(MSG_SHARE_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel with any other action code stays silent.
        if (i == 9) {
            UIHandler.sendEmptyMessage(MSG_SHARE_CANCEL, this);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // Only action code 9 posts completion, which in handleMessage also triggers the daily-task
        // report. The result map is ignored.
        if (i == 9) {
            UIHandler.sendEmptyMessage(MSG_SHARE_COMPLETE, this);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_SHARE_CANCEL: {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_SHARE_ERROR: {
                Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_SHARE_COMPLETE: {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                // Success is the only outcome that reports to the server.
                setGameStatus();
            }
            break;
            case MSG_SHARE_CANCEL_SIGN: {
                UIHandler.sendEmptyMessage(MSG_SHARE_CANCEL_SIGN, this);
            }
            break;
            case MSG_SHARE_ERROR_SIGN: {
                UIHandler.sendEmptyMessage(MSG_SHARE_ERROR_SIGN, this);
            }
            break;
            case MSG_SHARE_COMPLETE_SIGN: {
                UIHandler.sendEmptyMessage(MSG_SHARE_COMPLETE_SIGN, this);
            }
            break;
        }
        return false;
    }

    /**
     * Sends uid from Config.getUid2, tid "3" and status "1" as form fields in an asynchronous
     * OkHttpUtils POST. Both outcomes are only logged, so a failed report is not retried and the
     * user sees no message.
     */
    private void setGameStatus() {
        OkHttpUtils
                .post()
                .url("http://newapi.example/api/SetDailyTasksForUser")
                .addParams("uid", Config.getUid2(context))
                .addParams("tid", "3")
                .addParams("status", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("DailyTaskActivity", "fail  " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("DailyTaskActivity", "分享排行榜   " + response);
                    }
                });
    }

    public static boolean isAvilibleWechat(Context context, String appId) {
        // Creates a WeChat API object for appId. Both an installed client and a supported API are
        // needed; the && means the support check runs only when WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
