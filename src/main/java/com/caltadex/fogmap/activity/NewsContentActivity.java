/*
 * Shows one news article in a WebView and lets the page trigger sharing of it. onCreate reads the
 * news id from the launching intent, binds the views, requests the article record over HTTP and,
 * on success, loads its h5 page URL into the WebView. Page links starting with "local" are caught
 * in shouldOverrideUrlLoading: a newsinfo link reopens this activity with another id, and
 * type=group/weibo/qq/weixin links share the fetched title, share URL, summary and large image
 * through ShareSDK, or start authorization if the platform's authorization is not valid.
 * Authorization results come back through the PlatformActionListener callbacks, which post a
 * message id through UIHandler with this activity as callback, so handleMessage shows the matching
 * toast. The share fields are filled only in the HTTP success callback.
 */
package com.caltadex.fogmap.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.ContentInfo;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.FastJsonTools;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.NetTool;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 新闻详情的h5页面
 */
public class NewsContentActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Message ids posted by onComplete, onError and onCancel and switched on in handleMessage;
     * they only need to be distinct from each other.
     */
    private static final int MSG_AUTH_CANCEL = 1;

    private static final int MSG_AUTH_ERROR = 2;

    private static final int MSG_AUTH_COMPLETE = 3;

    /**
     * Parsed HTTP response; Data, h5url, img_large and summary are copied out of it only when its
     * result is "1".
     */
    private ContentInfo info;

    private String pageName;
    private Context context;
    private String newsid;
    /**
     * Article data read by every share branch for title and share URL; stays null until a fetch
     * succeeds with result "1".
     */
    private ContentInfo.Data Data;
    private WebView webview;
    private RelativeLayout tv_down;
    private RelativeLayout check;
    private String img_large;
    private String summary;
    /**
     * Share targets looked up in onCreate; each share branch reassigns its own one from ShareSDK
     * before calling authorize when its authorization is not valid.
     */
    private Platform platform1;
    private Platform platform2;
    private Platform platform3;
    private Platform platform4;
    /**
     * Device id from DateUtils, sent as the imei query parameter of the article request.
     */
    private String imei;
    private String h5url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init binds check, tv_down and webview, which initData and initWebView
        // then use, so it must run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiangqing);
        pageName = this.getClass().getSimpleName();
        context = this;
        imei = DateUtils.getDeviceId(context);
        newsid = getIntent().getStringExtra("newsid");
        Log.e("hmz", newsid + "newsnewsid");
        platform3 = ShareSDK.getPlatform(QZone.NAME);// QQ空间
        platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);// 新浪分享
        platform2 = ShareSDK.getPlatform(Wechat.NAME); // 微信分享
        // 微信朋友圈
        platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
        // initData starts the asynchronous fetch; the WebView client is installed right after,
        // before any page can load, because loadUrl runs only in the later success callback.
        init();
        initData();
        initWebView();
    }

    private void initWebView() {
        // Intercepts navigations so "local" links are handled in the app and never loaded by the
        // WebView.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String params) {
                // 页面内以 local 开头的链接：打开其他新闻或分享
                if ("local".equals(params.substring(0, 5))) {
                    int amp = params.indexOf("&");
                    int q = params.indexOf("?");
                    // The checks keep both substring ranges non-negative: '&' must come after '=',
                    // and '?' must not come before the name's start.
                    if (amp > params.indexOf("=") && q >= params.indexOf("/") + 2
                            && "newsinfo".equals(params.substring(params.indexOf("/") + 2, q))) {
                        String url = params.substring(params.indexOf("=") + 1, amp);
                        Intent intent = new Intent(context, NewsContentActivity.class);
                        intent.putExtra("newsid", url);
                        // finish replaces this article with the new one instead of stacking them;
                        // the method still goes on to test the type branches below and then
                        // returns true.
                        startActivity(intent);
                        finish();
                    }
                    // Moments sharing: requires the WeChat client to be detected, then network,
                    // then valid authorization, in that order, each failure giving its own toast.
                    if (params != null && params.contains("type=group")) {
                        if (ShareTool.isAvilibleWechat(NewsContentActivity.this, "YOUR_WECHAT_APP_ID")) {
                            if (Config.checkNetwork(NewsContentActivity.this)) {
                                // When authorization is missing, authorize only shows the user
                                // info and reports the result by toast; the share is not sent, so
                                // the link must be followed again afterwards.
                                if (platform4.isAuthValid()) {
                                    try {
                                        new ShareTool(NewsContentActivity.this).share1(platform4, Data.getTitle(), Data.getShareurl(),
                                                summary, img_large);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
                                    authorize(platform4);
                                }
                            } else {
                                Toast.makeText(NewsContentActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(NewsContentActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                        }

                        // Returning true stops the WebView from trying to load the local link
                        // itself.
                        return true;
                    }
                    // Weibo sharing checks only the network and authorization, with no
                    // client-installed check.
                    if (params != null && params.contains("type=weibo")) {
                        if (Config.checkNetwork(NewsContentActivity.this)) {
                            if (platform1.isAuthValid()) {
                                // 新浪微博
                                try {
                                    new ShareTool(NewsContentActivity.this).share1(platform1, Data.getTitle(), Data.getShareurl(),
                                            summary, img_large);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
                                authorize(platform1);
                            }
                        } else {
                            Toast.makeText(NewsContentActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    // QZone sharing goes through shareQQPath rather than share1, with the same
                    // four values.
                    if (params != null && params.contains("type=qq")) {
                        if (Config.checkNetwork(NewsContentActivity.this)) {
                            if (platform3.isAuthValid()) {
                                // qq空间
                                try {
                                    new ShareTool(NewsContentActivity.this).shareQQPath(platform3, Data.getTitle(), Data.getShareurl(),
                                            summary, img_large);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                platform3 = ShareSDK.getPlatform(QZone.NAME);
                                authorize(platform3);
                            }
                        } else {
                            Toast.makeText(NewsContentActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    // WeChat friends sharing follows the same order as Moments, with the whole
                    // branch in a try so any exception is only printed.
                    if (params != null && params.contains("type=weixin")) {
                        try {
                            if (ShareTool.isAvilibleWechat(NewsContentActivity.this, "YOUR_WECHAT_APP_ID")) {
                                if (Config.checkNetwork(NewsContentActivity.this)) {
                                    if (platform2.isAuthValid()) {
                                        // 微信好友
                                        try {
                                            new ShareTool(NewsContentActivity.this).share1(platform2, Data.getTitle(), Data.getShareurl(),
                                                    summary, img_large);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        platform2 = ShareSDK.getPlatform(Wechat.NAME);
                                        authorize(platform2);
                                    }
                                } else {
                                    Toast.makeText(NewsContentActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(NewsContentActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // Any other local link is swallowed without loading.
                    return true;
                }

                // Non-local URLs keep the default WebView handling.
                return super.shouldOverrideUrlLoading(view, params);
            }
        });
    }

    /**
     * Requests the article only when NetTool reports a connection; otherwise a toast is shown and
     * check and tv_down keep their layout visibility.
     */
    private void initData() {
        try {
            Boolean checkNet = NetTool.checkNet(NewsContentActivity.this);
            newsid = getIntent().getStringExtra("newsid");
            if (checkNet) {
                // tv_down acts as the loading indicator: shown here and hidden on HTTP failure, on
                // an error result or when page progress reaches 100.
                check.setVisibility(View.GONE);
                tv_down.setVisibility(View.VISIBLE);
                // Version name is empty if the package lookup fails, and is sent as the version
                // parameter as is.
                String versionName = getVersionName(this);
                initData(newsid, versionName);
            } else {
                Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds the check view, loading view and WebView, sets up the WebView, and sets the title bar
     * text and back button.
     */
    private void init() {
        newsid = getIntent().getStringExtra("newsid");
        check = (RelativeLayout) findViewById(R.id.check);
        tv_down = (RelativeLayout) findViewById(R.id.tv_down);
        webview = (WebView) findViewById(R.id.webview);
        // 开启javascript脚本
        webview.getSettings().setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 页面来自网络，不允许访问本地文件
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 开启绘图缓存
        webview.setDrawingCacheEnabled(true);
        // The title bar is a shared layout; its title and back views are looked up inside it
        // rather than in the whole activity.
        LinearLayout title_view = (LinearLayout) findViewById(R.id.title_sulan);
        TextView tv_title = (TextView) title_view.findViewById(R.id.title);
        tv_title.setText("详情");
        LinearLayout ll_back = (LinearLayout) title_view.findViewById(R.id.back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds the GET query from the news id, version name, stored imei and a fixed channel;
     * results are handled in the callbacks below.
     */
    private void initData(final String newsid2, String versionName) {
        HttpRestClient.get("http://mobile.news.example/strategy/v3/news/get_newsinfo?newsid=" + newsid2 + "&version=" + versionName
                        + "&imei=" + imei + "&channel=tssj", null, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Hiding the indicator here keeps it from staying on screen after a failed
                        // request.
                        tv_down.setVisibility(View.GONE);
                        Toast.makeText(context.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        try {
                            // A null or empty body is treated like a network failure: indicator
                            // hidden and the same toast.
                            if (null != response && !response.equals("")) {
                                info = FastJsonTools.parseObject(response, ContentInfo.class);
                                // result为1为标志
                                if (null != info) {
                                    // Any result other than "1" shows the server's error text from
                                    // info.getError() instead of loading a page.
                                    if (info.getResult().equals("1")) {
                                        Data = info.getData();
                                        h5url = Data.getH5url();
                                        img_large = Data.getImg_large();
                                        summary = Data.getSummary();
                                        webview.loadUrl(h5url);
                                        // The chrome client is set right after loadUrl, on the
                                        // same thread, and hides the indicator once progress
                                        // reports 100.
                                        webview.setWebChromeClient(new WebChromeClient() {
                                            @Override
                                            public void onProgressChanged(WebView view, int newProgress) {
                                                if (newProgress == 100) {
                                                    tv_down.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    } else {
                                        tv_down.setVisibility(View.GONE);
                                        Toast.makeText(context.getApplicationContext(), info.getError(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                tv_down.setVisibility(View.GONE);
                                Toast.makeText(context.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Exceptions while parsing or loading are only printed, leaving the
                            // view in whatever state it had reached.
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 授权
     */
    private void authorize(Platform plat) {
        // A null platform is ignored, so no callback or toast follows.
        if (plat == null) {
            return;
        }
        // The listener must be set before showUser so that its result reaches onComplete, onError
        // or onCancel here.
        plat.setPlatformActionListener(this);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> paramHashMap) {
        // Only user-info results, which is what authorize requests, produce a toast message; other
        // action codes are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable paramThrowable) {
        if (action == Platform.ACTION_USER_INFOR) {
            // On a user-info error the platform account is removed before the error message is
            // posted; the throwable is printed for every action.
            plat.removeAccount(true);
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        paramThrowable.printStackTrace();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Turns the posted message ids into toasts; unknown ids do nothing, and false is always
     * returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_COMPLETE:
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_CANCEL:
                Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
                Log.e("msg", "cancel");
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
                Log.e("msg", "error");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the versionName from this app's package info, or the empty string if the package is
     * not found.
     */
    public String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
