/*
 * Drives both sign-in screens under Robolectric against accounts made with SignIn.as. Each test
 * types a phone number and password and clicks the login button. It checks the toast on a refused
 * attempt, then what Config holds after a good one. A successful login finishes the screen and
 * starts FogMapActy, read from the application's started-activity queue or opened with
 * Start.openNext. The last test seeds the local position table with signed-out rows and checks
 * that the dialog shown on login moves them to the account.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.LoginActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DBUtils;
import android.database.sqlite.SQLiteDatabase;
import org.litepal.tablemanager.Connector;
import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void homeFormLogsInAndOpensTheMap() {
        String uid = SignIn.as("13512000001", "acc_home").getUid();
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.qqlogin).performClick(); // third-party sign-in ends in the stand-in's error
        // Wait.toast returns the expected text only if that toast appeared, otherwise the latest
        // toast's text, so a failing assertEquals reports what was actually shown.
        assertEquals(home.getString(R.string.authorize_error), Wait.toast(home.getString(R.string.authorize_error)));
        ((EditText) home.findViewById(R.id.phonenum)).setText("13512000001");
        ((EditText) home.findViewById(R.id.password)).setText("wrong123");
        home.findViewById(R.id.denglu).performClick();
        assertEquals("密码错误", Wait.toast("密码错误"));
        // A wrong password leaves no one signed in; -1 is the uid Config reports without an
        // account, as the logout test also checks.
        assertEquals("-1", Config.getUser(home).getUid());

        ((EditText) home.findViewById(R.id.password)).setText("abc12345");
        home.findViewById(R.id.denglu).performClick();
        // Start.until polls until the screen is finishing; only then are Config and the started
        // activity checked.
        Start.until(home::isFinishing);
        assertEquals(uid, Config.getUser(home).getUid());
        assertEquals(FogMapActy.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenLogsInAndOpensTheMap() throws Exception {
        String uid = SignIn.as("13512000002", "acc_login").getUid();
        // Uploads four dots for the account, at latitudes 30.1 to 30.4 on longitude 120 with
        // datelines 1 to 4; the user page later shows figures derived from them.
        SignIn.post("api/FogUpload", "uid", uid, "data", "[{\"latitude\":30.1,\"longitude\":120,\"dateline\":1},"
                + "{\"latitude\":30.2,\"longitude\":120,\"dateline\":2},{\"latitude\":30.3,\"longitude\":120,\"dateline\":3},"
                + "{\"latitude\":30.4,\"longitude\":120,\"dateline\":4}]");
        // Sets the locally saved uid to -1 so the login screen starts signed out.
        Config.getInstance().setUid(RuntimeEnvironment.getApplication(), "-1");
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("flag", "setting"));
        ((EditText) login.findViewById(R.id.phonenum)).setText("13512000009");
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        login.findViewById(R.id.login).performClick();
        // 13512000009 was never registered, so this click must end in this toast and no login.
        assertEquals("该手机号未注册", Wait.toast("该手机号未注册"));

        ((EditText) login.findViewById(R.id.phonenum)).setText("13512000002");
        login.findViewById(R.id.login).performClick();
        Start.until(login::isFinishing);
        assertEquals(uid, Config.getUser(login).getUid());
        assertEquals("acc_login", Config.getUser(login).getName());
        // Unlike the home form test, the map is actually opened here so its user button can be
        // clicked.
        Activity map = Start.openNext();
        assertEquals(FogMapActy.class, map.getClass());
        map.findViewById(R.id.tv_fogmap_user).performClick(); // the user page shows the 4 uploaded dots' figures
        Activity me = Start.openNext();
        assertEquals("0.03", ((TextView) me.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("LV   2", ((TextView) me.findViewById(R.id.tv_level)).getText().toString());
    }

    @Test
    public void pointsRecordedSignedOutAreImportedIntoTheAccountOnLogin() {
        String uid = SignIn.as("13512000003", "acc_import").getUid();
        // Writes straight into the local LitePal database, not through the app, with uid -1
        // marking the rows as recorded while signed out.
        SQLiteDatabase db = Connector.getDatabase();
        for (int i = 0; i < 150; i++) { // more than Constant.MinLeadinginNum points of no account
            db.execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?)",
                    new Object[] {"-1", "30", "120", "0", "w" + i, "1500000000"});
        }
        Activity home = Start.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((EditText) home.findViewById(R.id.phonenum)).setText("13512000003");
        ((EditText) home.findViewById(R.id.password)).setText("abc12345");
        home.findViewById(R.id.denglu).performClick();
        // Logging in with signed-out points present shows a dialog; the test waits for it before
        // choosing to merge.
        Start.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.now_hebing).performClick();
        // All 150 rows share coordinates and timestamp and differ only in hash, and all 150 must
        // now count under the account while none remain under -1.
        assertEquals(150, DBUtils.fogDotsCountQuchong(uid));
        assertEquals(0, DBUtils.fogDotsCountQuchong("-1"));
        assertTrue(home.isFinishing());
    }
}
