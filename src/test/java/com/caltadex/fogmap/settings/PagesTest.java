/*
 * Tests the ordinary paths of the FAQ, report, share and sample pages and of feedback. Pages load
 * asynchronously, so the tests wait for a loaded URL or for shown text. Feedback written from the
 * newer and the older settings screens must both reach the same server list, with the newest entry
 * shown first.
 */
package com.caltadex.fogmap.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.caltadex.fogmap.FAQActivity2;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SettingActivity2;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.WebActivity;
import com.caltadex.fogmap.activity.ASampleActivity;
import com.caltadex.fogmap.activity.FeedBackHomeNewActivity;
import com.caltadex.fogmap.activity.FeedBackNewActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.me_setting;
import com.caltadex.fogmap.wxapi.Share_zuji_webview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.caltadex.fogmap.settings.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Web pages load asynchronously, so this waits until the shadow has a URL before returning it.
     */
    static String loaded(WebView web) {
        Start.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void faqWebPagesAndSampleShowTheirContent() throws Exception {
        Server.launch();
        SignIn.as("13013000051", "网页甲");
        Activity faq = open(FAQActivity2.class);
        assertTrue(Start.texts(faq).contains("常见问题"));
        assertEquals("file:///android_asset/commonProblem.html", loaded(faq.findViewById(R.id.webview)));
        // The asset itself is read as well, to show that the loaded file holds the expected
        // heading.
        assertTrue(new String(faq.getAssets().open("commonProblem.html").readAllBytes(), "UTF-8").contains("<h1>常见问题</h1>"));

        Config.setTrackPrivacyData(RuntimeEnvironment.getApplication(), false);
        Activity report = open(WebActivity.class);
        // Accepting the consent dialog turns the setting on and lets the report page load.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle(100);
        assertTrue(Config.getTrackPrivacyData(RuntimeEnvironment.getApplication()));
        // The SDK WebView wraps a platform WebView; getView gives that inner view, whose shadow
        // records the loaded URL.
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) report.findViewById(R.id.web)).getView();
        // The user is new and has no positions, so the report counts 0 places.
        assertTrue(SignIn.page(loaded(inner)).contains("网页甲 点亮了 0 个地点"));

        Activity share = open(Share_zuji_webview.class);
        assertTrue(SignIn.page(loaded(share.findViewById(R.id.share_zuji_webview))).contains("<h1>我的足迹</h1>"));

        Activity sample = open(ASampleActivity.class);
        assertTrue(Start.texts(sample).contains("个人资料"));
        sample.findViewById(R.id.tv_back).performClick();
        assertTrue(sample.isFinishing());
    }

    @Test
    public void feedbackIsWrittenAndListed() {
        Server.launch();
        SignIn.as("13013000061", "反馈甲");
        Activity settings = open(SettingActivity2.class);
        settings.findViewById(R.id.rl_feedback).performClick();
        Activity home = Start.openNext();
        // A user with no feedback sees the empty-list text.
        assertTrue(Server.shows(home, "还没有反馈记录"));
        home.findViewById(R.id.tv_feedback_new).performClick();
        Activity write = Start.openNext();
        assertTrue(write instanceof FeedBackNewActivity);
        ((EditText) write.findViewById(R.id.et_feedback_content)).setText("地图加载有点慢");
        write.findViewById(R.id.tv_feedback_commit).performClick();
        // The screen closes once the server accepts the feedback, so the test waits until it is
        // finishing.
        assertTrue(Start.until(write::isFinishing));
        settings.findViewById(R.id.rl_feedback).performClick();
        home = Start.openNext();
        assertTrue(home instanceof FeedBackHomeNewActivity);
        assertTrue(Server.shows(home, "地图加载有点慢"));

        // the older settings screen's feedback goes to the same list
        Activity old = open(me_setting.class);
        old.findViewById(R.id.feedback).performClick();
        Activity write2 = Start.openNext();
        ((EditText) write2.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        write2.findViewById(R.id.btn_feedback_commit).performClick();
        assertTrue(Start.until(write2::isFinishing));
        assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.rl_feedback).performClick();
        home = Start.openNext();
        assertTrue(Server.shows(home, "希望增加夜间模式"));
        // The later entry appears before the earlier one, so the list is ordered newest first.
        assertTrue(Start.texts(home).indexOf("希望增加夜间模式") < Start.texts(home).indexOf("地图加载有点慢"));
    }
}
