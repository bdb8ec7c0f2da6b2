/*
 * Checks that a news item's screen loads the page the news server names into its WebView. An
 * unknown news id instead shows "新闻不存在" and loads nothing.
 */
package com.caltadex.fogmap.community;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.NewsContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** Job 7: a news item's page loads the page the news server names; an unknown item shows its error. */
    @Test
    public void newsPageLoadsAndUnknownNewsIsReported() throws Exception {
        SignIn.as("16200000701", "读新闻");
        Activity news = Start.open(new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                .putExtra("newsid", "1"));
        // The news lookup is asynchronous, so this waits until the WebView has been given a URL.
        Start.until(() -> shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        String page = shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.contains("newsid=1"));
        // SignIn.page fetches the loaded URL, so the check covers the page's content as well as
        // its address.
        assertTrue(SignIn.page(page).contains("<h1>迷雾地图上线新功能</h1>"));

        Activity missing = Start.open(new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class)
                .putExtra("newsid", "999"));
        Start.until(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新闻不存在", ShadowToast.getTextOfLatestToast());
        // For id 999 no URL may reach the WebView.
        assertEquals(null, shadowOf((WebView) missing.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
