/*
 * Shows one of two bundled HTML pages in a WebView below a shared title bar, and the "url" extra
 * picks which one. The value "3" loads the game-rules asset with a literal title. Any other value,
 * including a missing extra, loads the common-problems asset with the faq string title. The
 * title-bar back button and the back key both close the screen with a push-right transition.
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.baseactivity.BaseActivity;

/**
 * FAQ界面。url 传的是页面编号："3" 是游戏规则，其他（"1"）是常见问题。
 */
public class FAQActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView titleName;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        init();
    }

    private void init() {
        View titleView = findViewById(R.id.setting_title);
        back = (LinearLayout) titleView.findViewById(R.id.back);
        titleName = (TextView) titleView.findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webview);
        back.setOnClickListener(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // The literal comes first so that a null extra from getStringExtra falls to the else
        // branch instead of throwing.
        if ("3".equals(url)) {
            titleName.setText("游戏规则");
            webView.loadUrl("file:///android_asset/gameRule.html");
        } else {
            titleName.setText(R.string.faq);
            webView.loadUrl("file:///android_asset/commonProblem.html");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is overridden after finish() so that the exit plays the push-right
        // animations instead of the default ones.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
}
