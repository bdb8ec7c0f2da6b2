/*
 * Generic web-page screen that reuses the FAQ layout. The title and address come from the "title"
 * and "url" extras. Each is applied only when non-empty, so a missing title keeps the layout's
 * text and a missing url leaves the WebView blank. The back button and the back key both close the
 * screen with a push-right transition.
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.baseactivity.BaseActivity;

/**
 * 协议网页（隐私政策、购买协议）：标题和网页地址由 title、url 传入。
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView titleName;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the FAQ layout, so the setting_title, back, title and webview ids must stay
        // present there.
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
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // TextUtils.isEmpty covers both null and "".
        if (!TextUtils.isEmpty(title)) {
            titleName.setText(title);
        }
        // Loaded as given, so the caller must pass a full URL that WebView can load.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // The transition is overridden after finish() so the exit slides right.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
}
