/*
 * Shows a full-screen popup that previews a bitmap and offers share targets. Tapping a target
 * stores a numeric platform code and notifies the owner through ShareButtonListener; the owner
 * then calls share, which passes a bitmap, title, url and that code to ShareHelper. Because the
 * code lives in the platform field, share must come after a target tap: before any tap it is 0,
 * and a tap on another view leaves the previous value. Share results go back through
 * ShareCallBackListener, and the platform account is removed after each outcome.
 */
package com.caltadex.fogmap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.global.ShareTool;

import java.util.HashMap;

public class FogMapShareUtil extends PopupWindow implements View.OnClickListener {

    /**
     * Written only by onClick and read only by share; holds the code of the last tapped target.
     */
    private int platform;

    private View mMenuView;

    private LinearLayout shareChat;

    private LinearLayout shareFriend;

    private LinearLayout shareQQ;

    private LinearLayout shareSina;

    private LinearLayout share_layout;

    private ImageView share_img;

    private Context context;

    private ShareButtonListener shareButtonListener;


    @SuppressLint("InflateParams")
    public FogMapShareUtil(Context cxt, Bitmap bitmap, ShareButtonListener shareButtonListener) {
        super(cxt);
        this.shareButtonListener = shareButtonListener;
        this.context = cxt;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.share_fogmap_window, null);

        shareChat = (LinearLayout) mMenuView.findViewById(R.id.wechat_share);

        shareFriend = (LinearLayout) mMenuView.findViewById(R.id.wechatfriend_share);

        shareQQ = (LinearLayout) mMenuView.findViewById(R.id.qq_share);

        shareSina = (LinearLayout) mMenuView.findViewById(R.id.sina_share);

        share_layout = (LinearLayout) mMenuView.findViewById(R.id.share_layout);

        share_img = (ImageView) mMenuView.findViewById(R.id.share_img);

        shareChat.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareSina.setOnClickListener(this);

        // Must run after the four target views are looked up, because it changes their visibility.
        initViewForClient();

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // A tap on share_layout dismisses the popup, while taps the target rows consume go to
        // onClick.
        share_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        share_img.setImageBitmap(bitmap);

        // Width follows the screen but height follows the bitmap: a 1080 px wide screen and a 1600
        // px tall bitmap give a 756 x 1120 px preview. The bitmap must be non-null here, since its
        // height is read.
        ViewGroup.LayoutParams layoutParams = share_img.getLayoutParams();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(cxt) * 0.7);
        layoutParams.height = (int) (bitmap.getHeight() * 0.7);
        share_img.setLayoutParams(layoutParams);

    }

    /**
     * Hides both WeChat targets when ShareTool's WeChat check fails, and the QQ target when no QQ
     * client is found; the Sina target is always left visible.
     */
    private void initViewForClient() {
        if (!ShareTool.isAvilibleWechat(context, "YOUR_WECHAT_APP_ID")) {
            shareChat.setVisibility(View.GONE);
            shareFriend.setVisibility(View.GONE);
        }
        if (!ShareTool.isQQClientAvailable(context)) {
            shareQQ.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each target stores a distinct code from 10 to 13; any other id leaves platform
        // unchanged, but the listener is still called below. The popup is not dismissed here.
        switch (v.getId()) {
            case R.id.wechat_share:
                platform = 13;
                break;
            case R.id.wechatfriend_share:
                platform = 12;
                break;
            case R.id.qq_share:
                platform = 11;
                break;
            case R.id.sina_share:
                platform = 10;
                break;
            default:
                break;
        }
        // Carries no arguments, so the owner has to call share afterwards to act on the stored
        // code.
        shareButtonListener.shareButtonClick();

    }


    public interface ShareButtonListener {
        void shareButtonClick();
    }

    public void share(Bitmap mBitmap, String title,final String url, final ShareCallBackListener shareCallBackListener) {
        ShareHelper.sharePicWithPlatForm(platform, mBitmap, title, url, new ShareHelper.ShareCallBackListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                shareCallBackListener.onComplete(i,hashMap);
                // Runs after the caller's callback, so the caller sees the result before the
                // platform account is cleared; onError and onCancel keep the same order.
                platform.removeAccount(true);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                shareCallBackListener.onError(i,throwable);
                platform.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                shareCallBackListener.onCancel(i);
                platform.removeAccount(true);
            }
        });
    }

    public interface ShareCallBackListener {

        void onComplete(int i, HashMap<String, Object> hashMap);

        void onError(int i, Throwable throwable);

        void onCancel(int i);
    }


}
