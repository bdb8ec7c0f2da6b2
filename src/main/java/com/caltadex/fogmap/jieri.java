/*
 * Full-screen WebView page that asks the server for the user's track page and shows it. onCreate
 * reads the user's token and device id, wires the skip control, then posts token, device id,
 * coordinates and platform to the track endpoint. When the response has result 1, the WebView
 * loads the returned "url" and a toast tells the user to wait. Tapping skip, or the handler
 * getting message 4, opens FogMapActy, finishes this screen and plays the left-push animation.
 * onDestroy releases the location client if one exists and clears the handler's queue.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.Util;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class jieri extends BaseActivity {
    private ImageView iv_backgroud;
    private TextView tv_dump;
    private String url="";
    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * screen in memory.
     */
    private final Myhandler handler = new Myhandler(this);
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;
    private ImageView jieri_tupian;

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * Sent in initData as they are; a field not yet assigned goes out as 0.
     */
    float longitude;// 经度
    float latitude;// 纬度
    private String token;
    private String imei;
    /**
     * Value passed into initData from onCreate.
     */
    private String platform="android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tansuo_jieri);
        // Stored in the versionName field declared further down and passed to initData.
        versionName = Util.getVersionName(jieri.this);
        token = Config.getUser(this).getToken();
        imei = Config.getDeviceId(this);
        // The skip listener is set before the request starts, so the user can leave while the page
        // is still loading.
        initWeb();
        initData(versionName,platform);
    }
    //请求足迹页面地址并加载到WebView
    private void initData(String versionName,String platform)
    {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("imei", imei);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("platform", "android");
        // The post runs asynchronously, so onCreate returns before any page URL is known; the
        // handler below receives the response text.
        HttpRestClient.post("https://api.maptrail.example/user/mytrack" , params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if(!StringUtils.isNullOrEmpty(response))
                {
                    startMain();
                    try {
                        JSONObject resultjObject = new JSONObject(response);
                        // getInt throws JSONException if "result" is missing or not numeric, which
                        // the catch below handles.
                        int result = resultjObject.getInt("result");
                        if (1 == result)
                        {
                            // getJSONObject and getString throw if a key is absent, so a response
                            // without "shareurl" skips loadUrl and goes to the catch.
                            JSONObject dataJsonObject = resultjObject.getJSONObject("data");
                            // This local url hides the field of the same name; only the local one
                            // is loaded.
                            String url = dataJsonObject.getString("url");
                            String uri = dataJsonObject.getString("shareurl");
                            // The WebView is looked up on each response, not kept in a field.
                            WebView webView = (WebView) findViewById(R.id.wb);
                            webView.loadUrl(url);
                            Toast.makeText(getApplicationContext(),"您的足迹页面加载中，请稍后",Toast.LENGTH_SHORT).show();

                        } else {
                            startMain();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        startMain();
                    }
                }else {startMain();}
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run when no location client was created, and nulling both
        // fields drops the references.
        if(null != mlocationClient){
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
        // A null token removes every pending callback and message, so a queued message 4 cannot
        // open FogMapActy after this screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Binds the skip text and the background image, and sets the skip click handler.
     */
    private void initWeb(){
        tv_dump=(TextView) findViewById(R.id.tv_dump);  //跳过
        iv_backgroud=(ImageView) findViewById(R.id.jieri_tupian);
        tv_dump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(jieri.this, FogMapActy.class));
                jieri.this.finish();
                // Called right after finish so the left-push animation is used for this
                // transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
    private String versionName;
    @SuppressWarnings("deprecation")
    private String getTopActivity(Activity activity){
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null)
            return (runningTaskInfos.get(0).toString());
        else
            return null;
    }

    public void startMain() {
        return;
    }
    /**
     * Inner handler that acts only on message code 4 and ignores every other code.
     */
    private class Myhandler extends Handler {

        private WeakReference<jieri> mActivity;

        Myhandler(jieri Activity){
            mActivity = new WeakReference<jieri>(Activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            jieri mOuter = mActivity.get();
            // Skips work once the weakly held activity has been collected.
            if(mOuter!=null){
                switch (msg.what){
                    case 4:
                        startActivity(new Intent(jieri.this, FogMapActy.class));
                        jieri.this.finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        }
    }
}
