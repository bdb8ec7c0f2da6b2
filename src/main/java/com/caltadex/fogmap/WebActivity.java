/*
 * Shows a server-generated year report in a Tencent WebView and lets the page's picture be shared.
 * Once privacy consent is found in Config or granted, toloadwebview posts the user token, reads a
 * report URL from the JSON reply and loads it; refusing consent closes the screen. The page calls
 * sharepic through the JavaScript object tssj, which stores a picture path and reveals the share
 * button. Tapping that button opens a popup whose four entries pass the path to ShareSDKUtils. The
 * imagepath and window fields carry state between these callbacks.
 */
package com.caltadex.fogmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.caltadex.fogmap.bean.YearReportBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ShareSDKUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WebActivity extends Activity {
    private  static  final String TAG="WebActivity";
    private WebView webView;
    private ImageView iv_show;
    private GridView gridView;
    private PopupWindow window;
    private ImageView ivshare;
    /**
     * Picture path last sent by the page through sharepic; null until then.
     */
    private String imagepath;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web);
        ivshare=(ImageView) findViewById(R.id.share);
        // Hidden until the page reports a picture to share.
        ivshare.setVisibility(View.INVISIBLE);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares only once the page has given a path; otherwise the button is hidden
                // again.
                if(!TextUtils.isEmpty(imagepath)){
                    MobclickAgent.onEvent(UMSLEnvelopeBuild.mContext,"cnzz_share");
                    shareLongPic(imagepath);
                }else{
                    ivshare.setVisibility(View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView= (WebView) findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        // 让WebView支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Nothing loads until the user agrees: a stored flag skips the dialog, Allow saves the
        // flag and loads, Don't allow closes the screen. The dialog cannot be cancelled, so one
        // button must be chosen.
        if(Config.getTrackPrivacyData(getApplicationContext())){
            toloadwebview();
        }else {
            new AlertDialog.Builder(WebActivity.this).setTitle("提示").setMessage("是否允许“探索世界”使用您的数据生成18年年度总结。").setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Config.setTrackPrivacyData(getApplicationContext(),true);
                            toloadwebview();
                        }
                    }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

        webView.setWebChromeClient(new WebChromeClient());
        // 与js交互
        webView.addJavascriptInterface(new AndroidtoJs(), "tssj");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link is loaded in this same WebView; returning true keeps it from being
                // handed elsewhere.
                webView.loadUrl(url);
                return true;
            }
        });
    }
    private void toloadwebview(){
        // The reply is parsed as YearReportBean and only a result of 1 loads its URL; a failed
        // request or a reply that cannot be parsed changes nothing on screen.
        OkHttpUtils.post()
                .url("http://api.maker.example/user/mytrack_a")
                .addParams("token",Config.getUser(getApplicationContext()).getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson g = new Gson();
                            YearReportBean fetch = g.fromJson(response,YearReportBean.class);
                            if(fetch.getResult()==1){
                                String url=fetch.getData().getUrl();
                                webView.loadUrl(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }
    private void shareLongPic(String picurl) {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.share_window, null, false);
        // Created at 100 by 100, then resized to full width and content height; the true flag
        // makes the popup focusable.
        window = new PopupWindow(contentView, 100, 100, true);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.pop_anim);
        // Transparent background, so only the inflated share layout is seen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 设置外部可以触摸
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Anchored at the bottom centre of the root view; the entry handlers are wired after it is
        // shown.
        window.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        LinearLayout wechat_share = (LinearLayout) contentView.findViewById(R.id.wechat_share);
        LinearLayout wechatfriend_share = (LinearLayout) contentView.findViewById(R.id.wechatfriend_share);
        LinearLayout qq_share = (LinearLayout) contentView.findViewById(R.id.qq_share);
        LinearLayout sina_share = (LinearLayout) contentView.findViewById(R.id.sina_share);
        // Each entry shares the same picture with the title 探索世界 and empty text, then closes the
        // popup at once without waiting for the result.
        wechat_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareSDKUtils.sharePengyouquan(getApplicationContext(),"探索世界","",picurl,new SimpleCallBack());
                window.dismiss();
            }
        });
        wechatfriend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareWeChat(getApplicationContext(),"探索世界","",picurl,new SimpleCallBack());
                window.dismiss();

            }
        });
        qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareQZone("探索世界","",picurl,new SimpleCallBack());
                window.dismiss();
            }
        });
        sina_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDKUtils.shareWeiBo("探索世界","",picurl,new SimpleCallBack());
                window.dismiss();
            }
        });

    }
    /**
     * 分享的回调
     */
    private class SimpleCallBack implements ShareSDKUtils.CallBackListener {
        /**
         * Every share outcome dismisses the window field, which holds the popup last created by
         * shareLongPic.
         */
        @Override
        public void onCancel() {
            window.dismiss();
        }

        @Override
        public void onSuccess(Platform platform) {
            window.dismiss();
        }

        @Override
        public void onFail(String errorStr) {
            window.dismiss();
        }
    }
    /**
     * Grid adapter with exactly four cells, positions 0 to 3 mapped to Moments, WeChat friends,
     * Qzone and Weibo; getItem returns null and getItemId returns 0.
     */
    class Myadapter extends BaseAdapter {
        MyHolder myHolder;
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell gets its holder back from the tag, so findViewById runs only when a
            // cell is first inflated.
            if (view == null) {
                myHolder = new MyHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_share_item, null);
                myHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                myHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(myHolder);
            } else {
                myHolder = (MyHolder) view.getTag();
            }
            if (i == 0) {
                myHolder.iv_icon.setImageResource(R.drawable.friend_btn);
                myHolder.tv_name.setText("朋友圈");
            } else if (i == 1) {
                myHolder.iv_icon.setImageResource(R.drawable.weixin_btn);
                myHolder.tv_name.setText("微信好友");
            } else if (i == 2) {
                myHolder.iv_icon.setImageResource(R.drawable.qzone_btn);
                myHolder.tv_name.setText("QQ空间");
            } else if (i == 3) {
                myHolder.iv_icon.setImageResource(R.drawable.sina_btn);
                myHolder.tv_name.setText("微博");
            }
            return view;
        }

        class MyHolder {
            ImageView iv_icon;
            TextView tv_name;
        }
    }
    /**
     * Exposed to page script as tssj; sharepic only records the path and shows the share button,
     * and sharing waits for a tap.
     */
    public class AndroidtoJs{
        @JavascriptInterface
        public void sharepic(String path){
            imagepath=path;
            ivshare.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled here: both down and up events are consumed and onBackPressed runs only
        // on the up event, so one press acts once.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity's own teardown.
        webView.destroy();
    }

}
