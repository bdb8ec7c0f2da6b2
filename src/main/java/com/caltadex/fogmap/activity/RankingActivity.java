/*
 * Shows a ranking web page whose address the server returns after this device posts its location
 * and today's step count, and lets the user share that ranking to social platforms. onCreate reads
 * the token, imei and user id from Config and starts a one-shot location request, while onResume
 * loads today's step count from the local database into step. When a location arrives, or the last
 * saved place stands in for it, ranKing posts the token, imei, coordinates and step JSON and loads
 * the returned url into the WebView. The title's right button sends the same request through
 * sharedRanking, which stores shareurl and opens a ShareWindow. Its item clicks either share
 * through ShareTool or, when a platform is not yet authorized, start authorization, whose SDK
 * callbacks reach handleMessage through UIHandler.
 */
package com.caltadex.fogmap.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.entity.StepBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.utils.ShareWindow;
import com.caltadex.fogmap.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 排行榜
 */
public class RankingActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback, AMapLocationListener {

    private static final String TAG = "RankingActivity";
    private LinearLayout back;
    private WebView webView;
    private ImageView right;

    /**
     * Message codes that the platform callbacks send through UIHandler to handleMessage; each
     * value picks one toast.
     */
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private static final int MSG_AUTH_CANCEL = 1;
    private String userid;
    private String token;
    private String imei;
    private String URL;
    private LinearLayout wechat_share;
    private LinearLayout wechatfriend_share;
    private LinearLayout qq_share;
    private LinearLayout sina_share;
    private Platform platform1;
    private Platform platform3;
    private Platform platform4;
    private Platform platform2;
    /**
     * App icon decoded in onCreate and written to a file; that file's path is kept in localPath.
     */
    private Bitmap bmp;
    /**
     * Static, so one value is shared by every instance; onResume sets it to today's date and uses
     * it as the step query key.
     */
    private static String CURRENT_DATE = "";
    /**
     * Today's step count, read in onResume and 0 when today has no row; both requests send it
     * through jsonToString.
     */
    int step;
    private String share;
    private String localPath;
    /**
     * Created in onCreate and shown around each share click in itemsOnClick; ranKing and
     * sharedRanking use their own local dialogs instead.
     */
    private CustomDialog dialog;
    //定位
    private AMapLocationClient mlocationClient;// 定位客户端
    private AMapLocationClientOption mLocationOption;//相关定位参数
    /**
     * Set by onLocationChanged from either a location fix or the last stored place; sharedRanking
     * sends whatever these hold at the time, which is 0 until the first location arrives.
     */
    float longitude;
    float latitude;


    private String share_title = "探索世界排行榜";
    private String text = "拨开迷雾探索世界，发现无穷乐趣";
    private ShareWindow menuWindow = null; //自定义弹出窗口
    /**
     * Taken from data.shareurl of each successful ranking response; every share target passes it
     * as the link.
     */
    private String shareurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ranking_activity);

        // If any setup step throws, the steps after it are skipped and the exception message is
        // shown as a toast instead of ending the activity.
        try {
            dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
            TextView textView = (TextView) dialog.findViewById(R.id.message);
            textView.setText("正在加载");
            userid = Config.getInstance().getUid(RankingActivity.this);
            token = Config.getInstance().getToken(RankingActivity.this);
            imei = Config.getInstance().getImei(RankingActivity.this);
            // The second assignment wins, so userid ends up holding the uid of the user object
            // from Config.getUser.
            userid = Config.getUser(getApplicationContext()).getUid();

            // The result of this request drives the first ranking request in onLocationChanged.
            initLocation();
            initView();

            bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon);
            //sava the qq share
            String fileName = "qq.jpg";
            // The returned path is what the QZone item passes to shareQQPath.
            localPath = ScreenUtils.saveQQBitmap(this, bmp, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the title bar and WebView, enables JavaScript, and fetches the four ShareSDK
     * platform handles that itemsOnClick uses.
     */
    private void initView() {
        View title = findViewById(R.id.title_ranking);
        back = (LinearLayout) title.findViewById(R.id.back);
        right = (ImageView) title.findViewById(R.id.right);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        wechat_share = (LinearLayout) title.findViewById(R.id.wechat_share);
        wechatfriend_share = (LinearLayout) title.findViewById(R.id.wechatfriend_share);
        qq_share = (LinearLayout) title.findViewById(R.id.qq_share);
        sina_share = (LinearLayout) title.findViewById(R.id.sina_share);

        // Only back and right get this activity as listener; share item clicks reach itemsOnClick
        // through the ShareWindow.
        back.setOnClickListener(this);
        right.setOnClickListener(this);

        webView.setWebChromeClient(new WebChromeClient());
        platform3 = ShareSDK.getPlatform(QZone.NAME);
        platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform2 = ShareSDK.getPlatform(Wechat.NAME);
        platform4 = ShareSDK.getPlatform(WechatMoments.NAME);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            // The network is checked first because sharedRanking must reach the server before the
            // share window can open.
            case R.id.right:
                if (!Config.checkNetwork(RankingActivity.this)) {
                    Toast.makeText(RankingActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {

                    sharedRanking();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the UI thread after the auth callbacks post their codes; codes not listed are
     * ignored, and it returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(RankingActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                Log.e("msg", "cancel");
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(RankingActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                Log.e("msg", "error");
            }

            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(RankingActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
        // authorize starts the flow with showUser, so only ACTION_USER_INFOR results are reported
        // and other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Drops the platform's stored account, so the next tap on that item starts
            // authorization again.
            platform.removeAccount(true);
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Posts the ranking request and, when result is 1, loads data.url into the WebView and keeps
     * it in URL; the parameters carry the same names as the fields.
     */
    private void ranKing(String token, String imei, float longitude, float latitude, String platform) {
        // A dialog of its own, so each request closes exactly the dialog it opened.
        final CustomDialog dialog = new CustomDialog(RankingActivity.this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(R.id.message);
        textView.setText("正在加载");
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("imei", imei);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("platform", platform);
        // The step count travels as a JSON string, for example step 1200 gives
        // {"step":1200,"dateline":<current seconds>}.
        params.put("steps", jsonToString(step));
        params.put("version", "2.3");
        Log.e("hmz", jsonToString(step));
        HttpRestClient.post("http://rank-api.example/user/ranking", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {

                requestRanking(responseString);

            }

            private void requestRanking(String responseString) {
                try {
                    LogUtil.e(TAG, "json====" + responseString);
                    JSONObject obj = new JSONObject(responseString);
                    int result = obj.getInt("result");
                    // Any other result, or a missing key that raises JSONException, leaves the
                    // page and shareurl as they were.
                    if (result == 1) {

                        Log.e("hmz", "success" + responseString);

                        JSONObject data = obj.getJSONObject("data");
                        String url = data.getString("url");
                        shareurl = data.getString("shareurl");
                        webView.loadUrl(url);
                        webView.reload();
                        URL = url;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows success and failure alike, so the loading dialog is closed in
                // both cases.
                dialog.dismiss();
            }

        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * A null platform is ignored. Otherwise this activity becomes the listener, and showUser(null)
     * asks for the signed-in user's info, which runs the platform's authorization when needed.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(this);
        plat.showUser(null);

    }

    /**
     * Wraps the step count with a dateline in whole seconds, for example 12,345,678 ms gives
     * 12345. If building the JSON fails it returns "0" instead.
     */
    public String jsonToString(int step) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("step", step);
            long timestamp = System.currentTimeMillis() / 1000;

            jb.put("dateline", timestamp);
            return jb.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }

    //share
    private void sharedRanking() {
        // Sends the same request as ranKing, using the coordinate fields. On success it refreshes
        // only shareurl and opens the share window, without reloading the page.
        final CustomDialog dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(R.id.message);
        textView.setText("正在加载");
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("imei", imei);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("platform", "android");
        params.put("steps", jsonToString(step));
        params.put("version", "2.3");

        HttpRestClient.post("http://rank-api.example/user/ranking", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {

                requestRanking(responseString);

            }

            private void requestRanking(String responseString) {
                try {

                    JSONObject obj = new JSONObject(responseString);
                    int result = obj.getInt("result");
                    if (result == 1) {

                        JSONObject data = obj.getJSONObject("data");
                        String url = data.getString("url");
                        shareurl = data.getString("shareurl");
                        // A new window is built for every successful request, and menuWindow
                        // points at the latest one for the cancel item.
                        menuWindow = new ShareWindow(
                                getApplicationContext(), itemsOnClick);
                        //显示窗口
                        menuWindow.showAtLocation(
                                (View) findViewById(R.id.webview),
                                Gravity.BOTTOM | Gravity.CENTER, 0, 0);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }

        });

    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // In every share branch a valid authorization shares at once. Otherwise the platform
        // handle is fetched again and authorization is started, so this tap does not share; a
        // later tap shares once isAuthValid returns true.
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cancel_share_buttom:
                    menuWindow.dismiss();
                    break;

                case R.id.wechat_share:
                    // The dialog is shown and dismissed inside the same click, around the
                    // synchronous checks and share call.
                    dialog.show();
                    // Both WeChat targets first check that the client is installed and only then
                    // check the network.
                    if (!ShareTool.isAvilibleWechat(RankingActivity.this, "YOUR_WECHAT_APP_ID")) {
                        Toast.makeText(RankingActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Config.checkNetwork(RankingActivity.this)) {
                            share = "w_friend";
                            if (platform4.isAuthValid()) {
                                try {
                                    new ShareTool(RankingActivity.this).share1(platform4, text, shareurl, share_title);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                platform4 = ShareSDK
                                        .getPlatform(WechatMoments.NAME);
                                authorize(platform4);
                            }
                        } else {
                            Toast.makeText(RankingActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();

                    break;
                case R.id.wechatfriend_share:
                    dialog.show();
                    try {
                        if (!ShareTool.isAvilibleWechat(RankingActivity.this, "YOUR_WECHAT_APP_ID")) {
                            Toast.makeText(RankingActivity.this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Config.checkNetwork(RankingActivity.this)) {
                                share = "w_";
                                if (platform2.isAuthValid()) {
                                    try {
                                        new ShareTool(RankingActivity.this).share1(platform2, share_title, shareurl, text);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    platform2 = ShareSDK
                                            .getPlatform(Wechat.NAME);
                                    authorize(platform2);
                                }
                            } else {
                                Toast.makeText(RankingActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();

                    break;
                case R.id.qq_share:
                    dialog.show();
                    // The QZone target has no installed check and shares the icon file saved in
                    // onCreate through localPath.
                    share = "qq_kongjian";

                    if (Config.checkNetwork(RankingActivity.this)) {
                        if (platform3.isAuthValid()) {
                            try {
                                new ShareTool(RankingActivity.this).shareQQPath(platform3, share_title, shareurl, localPath, text);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            platform3 = ShareSDK.getPlatform(QZone.NAME);
                            authorize(platform3);

                        }
                    } else {
                        Toast.makeText(RankingActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                    break;
                case R.id.sina_share:
                    // Here the network check comes before the dialog is shown, so an offline tap
                    // shows only the toast.
                    if (Config.checkNetwork(RankingActivity.this)) {
                        dialog.show();
                        share = "weibo";

                        if (platform1.isAuthValid()) {
                            try {
                                new ShareTool(RankingActivity.this).share1(platform1
                                        , text, shareurl, share_title);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            platform1 = ShareSDK.getPlatform(SinaWeibo.NAME);
                            authorize(platform1);
                        }
                    } else {
                        Toast.makeText(RankingActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                    break;
                default:
                    break;
            }
        }

    };


    /**
     * An error code of 0 means a valid fix. Any other result falls back to the user's last place
     * in the database, and without one no request is sent and the page stays empty.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // The cast to float keeps about seven significant digits, so 116.397128 is sent as
            // roughly 116.39713.
            latitude = (float) amapLocation.getLatitude();
            longitude = (float) amapLocation.getLongitude();
            Log.e("location", "lat:" + latitude + "lng:" + longitude);
            ranKing(token, imei, longitude, latitude, "android");
        } else {
            // 定位失败时使用数据库中最后记录的位置
            Place p2 = DBUtils.findLastPlaceInDB(Config.getInstance().getUid(this));
            if (p2 == null) {
                return;
            }
            latitude = (float) p2.getLatitude();
            longitude = (float) p2.getLongitude();
            ranKing(token, imei, longitude, latitude, "android");
        }
    }

    /**
     * The client and options are built only once, with once-location set, so each startLocation
     * yields one callback to onLocationChanged.
     */
    private void initLocation() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
        }
        mlocationClient.startLocation();//启动定位
    }

    /**
     * Recomputes the date and step count each time the activity returns to the front, so the
     * requests send the current day's steps.
     */
    @Override
    public void onResume() {
        super.onResume();
        CURRENT_DATE = getTodayDate();
        try {

            List<StepBean> sb = DataSupport
                    .where("today=?", CURRENT_DATE)
                    .find(StepBean.class);

            // With more than one row for today, neither branch runs and step keeps its previous
            // value; a step string that won't parse is caught the same way.
            if (sb.size() == 0 || sb.isEmpty()) {
                step = 0;
            } else if (sb.size() == 1) {
                step = Integer.parseInt(sb.get(0).getStep());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Formats the current time as yyyy-MM-dd in the default time zone, the form matched against
     * the StepBean today column.
     */
    private String getTodayDate() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);
        return today;
    }

}
