/*
 * Drives the settings screens under Robolectric against a local server started by Server.launch,
 * with a user signed in through SignIn before any screen opens. The static helpers open an
 * activity, click a view and return the intent it started, and read a WebView's last URL;
 * SocialTest reuses open. One test checks where each setting entry leads, one uploads locally
 * stored positions and then logs out, and one checks that a timestamp stored in E-notation comes
 * back from the server as a plain integer.
 */
package com.caltadex.fogmap.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.caltadex.fogmap.AlterNickActivity;
import com.caltadex.fogmap.FAQActivity;
import com.caltadex.fogmap.FindPWDActivity;
import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.PrivacyActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SettingActivity2;
import com.caltadex.fogmap.Setting_aboutAct;
import com.caltadex.fogmap.Setting_bangdingAct;
import com.caltadex.fogmap.Setting_mapStyAct;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.ChangeImageActivity;
import com.caltadex.fogmap.activity.ChangePhoneActivity;
import com.caltadex.fogmap.activity.FeedBackHomeNewActivity;
import com.caltadex.fogmap.activity.FeedbackActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.me_setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds an explicit intent for the given activity class from the application context and
     * hands it to Start.open, which returns the running activity.
     */
    static Activity open(Class<? extends Activity> type) {
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks the view and returns the intent of the activity it started. */
    static Intent click(Activity a, int id) {
        // Drains every intent already queued by earlier screens, so the intent returned below is
        // the one this click started. The empty body is enough because each call pops one intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue; // what was started before
        }
        a.findViewById(id).performClick();
        // Null if the click started nothing, in which case the caller's getComponent() call
        // throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the last URL Robolectric recorded as loaded into the WebView with the given id, or
     * null if nothing was loaded yet.
     */
    static String loaded(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void settingEntriesOpenTheirScreens() {
        Server.launch();
        SignIn.as("13013000001", "设置甲");
        Activity s = open(SettingActivity2.class);
        // The phone number is shown masked: 13013000001 keeps its first three and last four
        // digits, and the middle four become stars, giving 130****0001.
        assertTrue(Start.texts(s).contains("130****0001"));
        // ids and to are parallel arrays: the entry at index i must start the activity at to[i],
        // so both need the same length and order.
        int[] ids = {R.id.rl_map_style, R.id.rl_change_jiaoya, R.id.rl_feedback, R.id.rl_change_login_pwd,
                R.id.rl_binding, R.id.rl_binding_sanfang, R.id.rl_nickname};
        Class<?>[] to = {Setting_mapStyAct.class, ChangeImageActivity.class, FeedBackHomeNewActivity.class,
                FindPWDActivity.class, ChangePhoneActivity.class, Setting_bangdingAct.class, AlterNickActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(to[i].getName(), click(s, ids[i]).getComponent().getClassName());
        }
        // About and privacy are opened with Start.openNext instead of click because the test then
        // inspects the started screen's texts and WebView, not only the intent.
        s.findViewById(R.id.rl_about).performClick();
        Activity about = Start.openNext();
        assertTrue(about instanceof Setting_aboutAct);
        assertTrue(Start.texts(about).contains("关于"));
        s.findViewById(R.id.rl_privacy).performClick();
        Activity privacy = Start.openNext();
        assertTrue(privacy instanceof PrivacyActivity);
        assertTrue(Start.texts(privacy).contains("隐私政策"));
        assertEquals("file:///android_asset/privacyPolicy.html", loaded(privacy, R.id.webview));

        // me_setting's feedback entry leads to FeedbackActivity, a different class from the
        // FeedBackHomeNewActivity reached from SettingActivity2.
        Activity m = open(me_setting.class);
        assertEquals(FeedbackActivity.class.getName(), click(m, R.id.feedback).getComponent().getClassName());
        m.findViewById(R.id.faq_new).performClick();
        Activity faq = Start.openNext();
        assertTrue(faq instanceof FAQActivity);
        assertEquals("file:///android_asset/commonProblem.html", loaded(faq, R.id.webview));
    }

    @Test
    public void meSettingUploadsTheFogAndQuits() {
        Server.launch();
        User u = SignIn.as("13013000002", "设置乙");
        // Writes three rows for the same uid straight into the LitePal position table so the
        // upload has local data. The latitudes step by 0.01 from 30, and the rows share flag 0 and
        // one timestamp.
        for (int i = 0; i < 3; i++) {
            Connector.getDatabase().execSQL("insert into position (uid,latitude,longitude,flag,timestamp,hash) values(?,?,?,?,?,?);",
                    new String[]{u.getUid(), String.valueOf(30 + i * 0.01), "120.0", "0", "1546272000", "wtmk0000"});
        }
        Activity m = open(me_setting.class);
        m.findViewById(R.id.fogupdata).performClick();
        // The fog-upload entry shows a dialog, and btn_alldata chooses to upload every stored row,
        // which is why the server count below must be exactly 3.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn_alldata).performClick();
        assertTrue(Start.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, StandInServer.fogCount(u.getUid()));

        // Logging out must reset the stored uid to "-1", clear the token to "", start FogMapActy
        // and finish this screen. Start.until polls because the reset may happen after the click
        // returns.
        m.findViewById(R.id.logout_new).performClick();
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(Start.until(() -> "-1".equals(Config.getInstance().getUid(c))));
        assertEquals("", Config.getUser(c).getToken());
        assertEquals(FogMapActy.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void meSettingUploadsAnENotationTimestampAsItsTime() throws Exception {
        Server.launch();
        User u = SignIn.as("13013000003", "设置丙");
        // The timestamp is stored as the text "1.5E9", and the upload must turn it into a whole
        // number. Downloading page 1 therefore returns "1500000000", which is 1.5 × 10^9.
        Connector.getDatabase().execSQL("insert into position (uid,latitude,longitude,flag,timestamp,hash) values(?,?,?,?,?,?);",
                new String[]{u.getUid(), "30.0", "120.0", "0", "1.5E9", "wtmk0000"});
        Activity m = open(me_setting.class);
        m.findViewById(R.id.fogupdata).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alldata).performClick();
        assertTrue(Start.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1500000000", SignIn.post("api/FogDownload", "uid", u.getUid(), "page", "1")
                .getJSONArray("data").getJSONObject(0).getString("timestamp"));
    }
}
