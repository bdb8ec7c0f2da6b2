/*
 * Shows the activity_video layout and does nothing else on creation.
 */
package com.caltadex.fogmap;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

public class VideoActivity extends Activity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
