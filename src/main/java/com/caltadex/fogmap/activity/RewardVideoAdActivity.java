/*
 * Requests one rewarded video ad as soon as it opens, plays it once the video is cached, and
 * closes itself when the ad is closed, returning result 200 with its starting intent. loadAd
 * builds the AdSlot and listener. onRewardVideoAdLoad keeps the ad and attaches interaction and
 * download listeners, and onRewardVideoCached shows the ad and clears the field. Load errors,
 * skips, playback failure and download progress are reported as bottom toasts.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ToastUtil;

public class RewardVideoAdActivity extends Base2Activity {

    /**
     * Ad client made in onCreate from the application context; loadAd needs it, so it must be set
     * before loadAd runs.
     */
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set on the first onDownloadActive so the downloading toast appears once per download; onIdle
     * resets it.
     */
    private boolean mHasShowDownloadActive = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video_ad);
        //创建TTAdNative 对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
        loadAd();
    }

    /**
     * 加载激励视频广告
     */
    private void loadAd() {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = null;
        TTAdNative.RewardVideoAdListener listener = null;

        // The requested image size is the screen's width and height, and the reward is 30 of the
        // named currency for the fixed user id.
        adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .setRewardName("地球币") //奖励的名称
                .setRewardAmount(30)  //奖励的数量
                .setUserID("14614")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1)//必填参数，期望视频的播放方向：竖屏
                .build();
        listener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.bottomToast2(RewardVideoAdActivity.this, message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有效减少视频播放卡顿。
            @Override
            public void onRewardVideoCached() {
                // The null check and the reset after showing keep the ad from being shown twice if
                // the cached callback comes again.
                if (null != mttRewardVideoAd) {
                    mttRewardVideoAd.showRewardVideoAd(RewardVideoAdActivity.this);
                    mttRewardVideoAd = null;
                }
            }

            //视频广告素材加载到，如title，视频url等，渲染视频的时候使用
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad is the only path that finishes this activity, and it
                        // returns result 200 with the starting intent.
                        setResult(200,getIntent());
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        ToastUtil.bottomToast2(RewardVideoAdActivity.this, "播放失败");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        ToastUtil.bottomToast2(RewardVideoAdActivity.this, "跳过视频");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastUtil.bottomToast2(RewardVideoAdActivity.this, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.bottomToast2(RewardVideoAdActivity.this, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.bottomToast2(RewardVideoAdActivity.this, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtil.bottomToast2(RewardVideoAdActivity.this, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtil.bottomToast2(RewardVideoAdActivity.this, "安装完成，点击下载区域打开");
                    }
                });
            }

        };

        // Loading runs asynchronously; the listener callbacks above do all further work.
        mTTAdNative.loadRewardVideoAd(adSlot, listener);
    }

}
