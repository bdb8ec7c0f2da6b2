/*
 * Shows a splash ad on launch, then opens FogMapActy with the extra "upload" set to true and
 * finishes itself. Several paths lead there: the ad loader's error and timeout callbacks, an ad
 * without a view, the ad's skip or countdown end, and the delayed MSG_GO_MAIN message, which acts
 * only if no load callback has arrived. onStop sets mForceGoMain, so coming back to this screen,
 * for example after leaving it through an ad click, goes straight to the main screen. A loading
 * layout fills the container until the ad view replaces it.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ad.WeakHandler;

/**
 *  开屏广告
 */
public class SplashAdActivity extends Base2Activity implements WeakHandler.IHandler{

    private FrameLayout mSplashContainer;//用于开屏广告展示
    private TTAdNative mTTAdNative;
    /**
     * Set by each load callback; handleMsg checks it so the fallback timer does nothing once the
     * loader has answered.
     */
    private boolean mHasLoaded;//加载是否结束
    /**
     * Messages posted here are delivered to handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private static final int MSG_GO_MAIN = 1;
    /**
     * Set in onStop and read in onResume, so once this screen has been left, returning to it opens
     * the main screen instead of waiting on the ad.
     */
    private boolean mForceGoMain;//是否强制进入主页

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mSplashContainer = (FrameLayout) findViewById(R.id.splash_container);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // The fallback timer uses the same 3000 ms as the loader timeout, so the main screen opens
        // even if no load callback arrives.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        // Placeholder shown while loading; it is removed when the ad supplies a view.
        View view = View.inflate(this,R.layout.load,null);
        mSplashContainer.addView(view);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            // Removes the pending timer first, so handleMsg cannot start the main screen a second
            // time.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mHasLoaded = true;
                // After a successful load the timer is cancelled, so navigation now depends on the
                // ad's skip or countdown callbacks, or on a missing view.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    mSplashContainer.removeAllViews();

                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    // Without a view there is nothing to show, so the main screen opens at once.
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
                if(ad.getInteractionType() == 4){//下载类广告
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Limits the downloading toast to the first progress callback of this
                        // listener.
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if(!hasShow){
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });

                }
            }
        }, AD_TIME_OUT);
    }
    private void showToast(String msg) {
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, FogMapActy.class);
        intent.putExtra("upload",true);
        // finish removes the splash from the back stack, so pressing back on the main screen does
        // not return to it.
        startActivity(intent);
        finish();
    }

    /**
     * 开屏广告加载超时后跳转到主页
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            case MSG_GO_MAIN:
                // The timer acts only when no load callback has set mHasLoaded, so a late timer
                // cannot navigate after an ad result.
                if(!mHasLoaded){
                    showToast("广告已超时，跳到主页面");
                    goToMainActivity();
                }
                break;
        }
    }
}
