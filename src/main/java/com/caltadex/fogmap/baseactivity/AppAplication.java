/*
 * Application subclass that sets up process-wide services at startup. onCreate first runs the
 * superclass setup, then the per-user daily reset in init. After that it starts MobSDK, the
 * AutoLayout config, the image loader, the QbSdk X5 environment, a shared OkHttp client and
 * TTAdSdk, in that order. The static address and province strings start empty and are shared by
 * the whole process.
 */
package com.caltadex.fogmap.baseactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DateUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class AppAplication extends LitePalApplication {
    public static String address = "";
    public static String province = "";

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        MobSDK.init(this);
        AutoLayoutConifg.getInstance().useDeviceSize();
        initImageLoader(getApplicationContext());
        QbSdk.initX5Environment(AppAplication.this, null);

        //1h超时
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(60 * 60 * 1000L, TimeUnit.MILLISECONDS).readTimeout(60 * 60 * 1000L, TimeUnit.MILLISECONDS).proxy(Proxy.NO_PROXY).build();
        // Both timeouts are 60 * 60 * 1000 = 3,600,000 ms. Proxy.NO_PROXY makes the client ignore
        // any system proxy, and this client is the one OkHttpUtils hands out afterwards.
        OkHttpUtils.initClient(okHttpClient);
        TTAdSdk.init(this, new TTAdConfig.Builder().appId("YOUR_TT_AD_APP_ID")
                .useTextureView(false)//不使用TextureView控件播放视频
                .appName("探索世界")
                .titleBarTheme(-1)
                .allowShowNotify(true) //允许sdk弹通知栏提示
                .allowShowPageWhenScreenLock(true) //允许sdk在锁屏页面上加载广告
                .debug(false)  //关闭debug调试
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)  //false代表关闭多进程
                .build());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable before any SDK setup touches them.
        MultiDex.install(this);
    }

    private void init() {
        // The preferences file is named after the uid from Config, so each uid keeps its own date
        // and section values.
        SharedPreferences sharedPreferences = getSharedPreferences(Config.getInstance().getUid(AppAplication.this), MODE_PRIVATE);
        String date = DateUtils.getFormatDate();
        // The default 0 never equals a formatted date, so a first run always resets. After that,
        // section goes back to 0 and the new date is saved once per new date string; apply writes
        // to disk in the background.
        if (!(sharedPreferences.getString("date", "0").equals(date))) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("date", date);
            edit.putInt("section", 0);
            edit.apply();
        }


    }

    private static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

        // Loader threads run at NORM_PRIORITY - 2 = 3. Each image URI is held in memory at one
        // size only, and the memory entries are weak references the garbage collector may reclaim.
        // LIFO serves the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .diskCache(createDiskCache(cacheDir))
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO )
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Tries an LRU disk cache capped at 50 * 1024 * 1024 = 52,428,800 bytes, with files named by
     * URI hash code. If that constructor throws IOException, it falls back to an uncapped cache in
     * the same directory.
     */
    private static DiskCache createDiskCache(File cacheDir) {
        try {
            return new LruDiscCache(cacheDir, new HashCodeFileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            return new UnlimitedDiscCache(cacheDir);
        }
    }

}
