/*
 * Shows an invitation card with the user's invite code and shares a snapshot of it to a chosen
 * platform. initData first sizes the card to the screen and then requests the code, which is
 * written into the card when the server answers. Each share button stores a platform code in
 * selectPos, and getBmp captures the card through the drawing cache and passes the bitmap to
 * ShareHelper. The callbacks report the outcome by toast and remove the platform account. The
 * captured bitmap is kept in shareBmp and recycled in onDestroy.
 */
package com.caltadex.fogmap.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespCreateInviteCode;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareHelper;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.caltadex.fogmap.view.StrokeTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 用户邀请界面
 */
public class InviteUserActivity extends Base2Activity implements View.OnClickListener {
    private RelativeLayout yaoqing_layout;
    private StrokeTextView yaoqingma_tv;
    private LinearLayout wechat_share, wechatfriend_share, qq_share, sina_share;
    /**
     * Last captured card image; null until the first share.
     */
    private Bitmap shareBmp;
    //选择的分享类型
    private int selectPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("邀请赢得福利");
        findViewById(R.id.tv_back).setOnClickListener(this);

        yaoqing_layout = findViewById(R.id.yaoqing_layout);
        yaoqingma_tv = findViewById(R.id.yaoqingma_tv);
        wechat_share = findViewById(R.id.wechat_share);
        wechatfriend_share = findViewById(R.id.wechatfriend_share);
        qq_share = findViewById(R.id.qq_share);
        sina_share = findViewById(R.id.sina_share);
        wechat_share.setOnClickListener(this);
        wechatfriend_share.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        sina_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.wechat_share:
                // share reads selectPos from the field rather than from a parameter, so it must be
                // set before getBmp; the values 13, 12, 11 and 10 are passed through to
                // ShareHelper unchanged.
                selectPos = 13;
                getBmp();
                break;
            case R.id.wechatfriend_share:
                selectPos = 12;
                getBmp();
                break;
            case R.id.qq_share:
                selectPos = 11;
                getBmp();
                break;
            case R.id.sina_share:
                selectPos = 10;
                getBmp();
                break;
        }
    }

    /**
     * Captures the card as it is on screen, so a share started before the invite code arrives
     * shows whatever the code text held at that moment.
     */
    private void getBmp() {
        yaoqing_layout.setDrawingCacheEnabled(true);
        yaoqing_layout.buildDrawingCache();//启用DrawingCache并创建位图
        shareBmp = yaoqing_layout.getDrawingCache();
        share(shareBmp, "迷雾地图", "一起来探索现实中的迷雾世界");
    }


    private void share(Bitmap bitmap, String title, String content) {
        ShareHelper.sharePicWithPlatForm(selectPos, bitmap, title, content, new ShareHelper.ShareCallBackListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The action code i chooses the toast: 1 is reported as authorization and 9 as
                // sharing, and other codes show nothing. The share-success toast is posted with
                // runOnUiThread.
                if (i == 1) Toast.makeText(InviteUserActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                if (i == 9) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InviteUserActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Removing the account after each outcome, here and in the other two callbacks,
                // drops the platform's stored account before the next share.
                platform.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (i == 1) Toast.makeText(InviteUserActivity.this, "授权出错", Toast.LENGTH_SHORT).show();
                if (i == 9) Toast.makeText(InviteUserActivity.this, "分享出错", Toast.LENGTH_SHORT).show();
                platform.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (i == 1) Toast.makeText(InviteUserActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                if (i == 9) Toast.makeText(InviteUserActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
                platform.removeAccount(true);
            }
        });

    }

    /**
     * 做些数据初始化
     */
    private void initData() {
        ViewGroup.LayoutParams params = yaoqing_layout.getLayoutParams();
        // 按固定宽高比设置邀请卡尺寸，宽度不超过屏幕宽度
        int height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this) - Util.dp2Px(this, 190);
        int width = (int) (height * 0.730);
        if (width > ScreenUtils.getScreenWidth(this) - 40) {
            width = ScreenUtils.getScreenWidth(this) - 40;
            height = (int) (width * 1.36);
        }
        params.height = height;
        params.width = width;
        yaoqing_layout.setLayoutParams(params);

        createInviteCode();

    }

    /**
     * 生成邀请码
     */
    private void createInviteCode() {
        // GET with only the uid. A 200 reply puts the code into the card; network failures, other
        // codes and parse errors each show a toast.
        OkHttpUtils.get()
                .url("http://newapi.example/api/CreateInviteCode")
                .addParams("uid", Config.getUid2(this))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(InviteUserActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson g = new Gson();
                            RespCreateInviteCode mRespCreateInviteCode = g.fromJson(response, RespCreateInviteCode.class);
                            if (mRespCreateInviteCode.getResCode() == 200) {
                                yaoqingma_tv.setText(mRespCreateInviteCode.getInviteCode());
                            } else {
                                ToastUtil.bottomToast2(InviteUserActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.bottomToast2(InviteUserActivity.this, "服务器异常");
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the call when nothing was shared (shareBmp is null) or when the bitmap is already
        // recycled.
        if (shareBmp != null && shareBmp.isRecycled() == false) shareBmp.recycle();
    }
}
