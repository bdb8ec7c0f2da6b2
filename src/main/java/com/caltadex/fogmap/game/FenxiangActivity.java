/*
 * Lets the user share a fixed link to Weibo, WeChat friends, WeChat Moments or QZone from a popup
 * window. onCreate fetches the four ShareSDK platform objects and saves the app icon as a local
 * image for QZone. A popup button records the chosen platform in the share field, then shares at
 * once or calls authorize. authorize registers this activity as the listener. The listener
 * callbacks post messages through UIHandler to handleMessage, which shows a toast and, after a
 * successful authorization, shares to the platform named by share. The loading dialog and popup
 * are created in the click handler of the "qq" view, so itemsOnClick depends on that view having
 * been tapped first.
 */
package com.caltadex.fogmap.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareWindow;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.HashMap;

/**
 * Share screen: a popup offers Weibo, WeChat friends, WeChat Moments and QZone. A platform without
 * valid authorization is sent through authorization first and shares once it completes; the
 * outcome is reported as a toast.
 */
public class FenxiangActivity extends Activity implements PlatformActionListener,Handler.Callback{
    // 自定义的弹出框类
    private ShareWindow menuWindow = null;
   /**
    * Link sent with every share, on all four platforms.
    */
   private String shareurl="http://www.app.example/html/fogtopshare/70613";
    private static final String TAG = "FenxiangActivity";
    private String localPath;
    private CustomDialog dialog ;//加载效果的对话框
    /**
     * platform1 is Weibo, platform2 WeChat friends, platform3 QZone and platform4 WeChat Moments;
     * each is fetched again from ShareSDK before authorization.
     */
    private Platform platform1;
    private Platform platform2;
    private Platform platform3;
    private Platform platform4;
    /**
     * Records the last chosen platform as "weibo", "w_friend", "w_" or "qq_kongjian";
     * handleMessage reads it after authorization to pick where to share.
     */
    private String share;
    private Bitmap bmp;
    /**
     * Message codes passed from the listener callbacks to handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 4;
    private static final int MSG_AUTH_ERROR= 5;
    private static final int MSG_AUTH_COMPLETE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);
        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 实例化ShareWindow
                menuWindow = new ShareWindow(getApplicationContext(), itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) FenxiangActivity.this.findViewById(R.id.webview),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                // The dialog is created here on each tap; itemsOnClick calls show and dismiss on
                // it, which would fail if this click had not run first.
                dialog = new CustomDialog(FenxiangActivity.this, 220, 160,
                        R.layout.dialog, R.style.MyDialogStyle);
            }
        });
         platform3 = ShareSDK.getPlatform(QZone.NAME);
         platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
         platform2 = ShareSDK.getPlatform(Wechat.NAME);
        platform4=ShareSDK.getPlatform(WechatMoments.NAME);
        // The icon is decoded and saved under "qq.jpg"; the returned path is the image that QZone
        // shares use.
        bmp= BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.icon);
        localPath = ScreenUtils.saveQQBitmap(FenxiangActivity.this, bmp, "qq.jpg");
    }




    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_share_buttom:
                    // 取消按钮
                    menuWindow.dismiss();//影藏弹窗
                    break;
                case R.id.sina_share:
                    if (Config.checkNetwork(FenxiangActivity.this)) {
                        dialog.show();//显示加载进度框
                        share="weibo";
                        // Shares at once when authorization is already valid; otherwise it
                        // authorizes, and handleMessage shares once authorization completes.
                        if (platform1.isAuthValid()) {
                            try {
                                ShareTool shareTool = new ShareTool(FenxiangActivity.this);
                                shareTool.share1(platform1, "我是标题", shareurl, "我是内容");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
                            authorize(platform1);
                        }

                    } else {
                        Toast.makeText(FenxiangActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed right after the synchronous steps, so it does not
                    // stay open while an authorization started above is still running.
                    dialog.dismiss();//影藏加载进度框

                    break;
                // This button uses platform4 (WechatMoments) and the tag "w_friend".
                case R.id.wechat_share:
                    dialog.show();//显示加载进度框
                    //  微信朋友圈
                    boolean isAvilibleWechat = ShareTool.isAvilibleWechat(FenxiangActivity.this, "YOUR_WECHAT_APP_ID");
                    // The install check comes before the network check; when WeChat is missing,
                    // share keeps its earlier value.
                    if (!isAvilibleWechat) {
                        Toast.makeText(FenxiangActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Config.checkNetwork(FenxiangActivity.this)) {
                            share = "w_friend";
                            if (platform4.isAuthValid()) {
                                try {
                                    ShareTool shareTool = new ShareTool(FenxiangActivity.this);
                                    shareTool.share1(platform4, "我是标题", shareurl, "我是内容");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
                                authorize(platform4);
                            }
                        } else {
                            Toast.makeText(FenxiangActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();//影藏加载进度框
                    break;
                case R.id.qq_share:
                    dialog.show();//显示加载进度框
                    //  QQ空间
                    share = "qq_kongjian";
                    if (Config.checkNetwork(FenxiangActivity.this)) {
                        if (platform3.isAuthValid()) {
                            try {
                                ShareTool shareTool = new ShareTool(FenxiangActivity.this);
                                // QZone shares go through shareQQPath with the saved icon path;
                                // the other platforms use share1 without an image.
                                shareTool.shareQQPath(platform3, "我是标题", shareurl, localPath, "我是内容");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            platform3 = ShareSDK.getPlatform(QZone.NAME);
                            authorize(platform3);
                        }

                    } else {
                        Toast.makeText(FenxiangActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();//影藏加载进度框
                    break;
                // WeChat friends uses platform2 and the tag "w_"; the outer try also catches
                // failures in the install and network checks.
                case R.id.wechatfriend_share:
                    dialog.show();//显示加载进度框
                    //  微信好友
                    try {

                        boolean isAvilibleWechat1 = ShareTool.isAvilibleWechat(FenxiangActivity.this, "YOUR_WECHAT_APP_ID");
                        if (!isAvilibleWechat1) {
                            Toast.makeText(FenxiangActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Config.checkNetwork(FenxiangActivity.this)) {
                                share = "w_";
                                if (platform2.isAuthValid()) {
                                    try {
                                        ShareTool shareTool = new ShareTool(FenxiangActivity.this);
                                        shareTool.share1(platform2,"我是标题",shareurl, "我是内容");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    platform2 = ShareSDK.getPlatform(Wechat.NAME);
                                    authorize(platform2);
                                }

                            } else {
                                Toast.makeText(FenxiangActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();//影藏加载进度框
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A null platform does nothing. Otherwise this activity becomes the listener, and showUser
     * requests the user's info; its result comes back through onComplete, onError or onCancel with
     * the action ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action is turned into a message; completions of other actions, such
        // as a share, raise no toast here.
        if (i == Platform.ACTION_USER_INFOR) {
            // The result is posted through UIHandler to handleMessage, so the toast and the
            // follow-up share run from the handler rather than inside the SDK callback.
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            // Clears the stored authorization, so isAuthValid is false on the next tap and that
            // tap authorizes again.
            platform.removeAccount(true);
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR , this);
        }
        // The stack trace is printed for every failed action, not only for authorization.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {

            case MSG_AUTH_CANCEL:
            {
                Toast.makeText(FenxiangActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                Log.e("msg", "cancel");
            } break;
            case MSG_AUTH_ERROR:
            {

                Toast.makeText(FenxiangActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                Log.e("msg", "error");
            } break;
            case MSG_AUTH_COMPLETE:
            {
                Toast.makeText(FenxiangActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                try {
                    ShareTool shareTool = new ShareTool(FenxiangActivity.this);
                    // The most recent tap decides the target: for example, a Weibo tap followed by
                    // a completed authorization shares via platform1, while an unrecognized tag
                    // shares nothing.
                    if ("weibo".equals(share)) {
                        shareTool.share1(platform1, "我是标题", shareurl, "我是内容");
                    } else if ("w_friend".equals(share)) {
                        shareTool.share1(platform4, "我是标题", shareurl, "我是内容");
                    } else if ("w_".equals(share)) {
                        shareTool.share1(platform2, "我是标题", shareurl, "我是内容");
                    } else if ("qq_kongjian".equals(share)) {
                        shareTool.shareQQPath(platform3, "我是标题", shareurl, localPath, "我是内容");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }break;
        }
        // Returning false reports the message as not handled.
        return false;
    }
}
