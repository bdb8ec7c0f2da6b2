/*
 * Checks logout from the settings screen reached through the user page. After the exit row is
 * clicked, the local user is reset to uid -1 with an empty name, the server no longer accepts the
 * old token, and the map screen is started.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SettingActivity2;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoNewActivity;
import com.caltadex.fogmap.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutEndsTheSessionAndClearsTheUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token is kept so the server can be asked afterwards whether the session still
        // exists.
        String token = SignIn.as("13512000071", "acc_quit").getToken();
        Activity page = Start.open(new Intent(app, UserInfoNewActivity.class));
        page.findViewById(R.id.iv_setting).performClick();
        Activity settings = Start.openNext();
        assertTrue(settings instanceof SettingActivity2);
        ((View) Start.find(settings.getWindow().getDecorView(), "退出登录").getParent()).performClick(); // the rl_outline row
        Start.until(settings::isFinishing);

        assertEquals("-1", Config.getUser(app).getUid());
        assertEquals("", Config.getUser(app).getName());
        assertEquals("-1", Config.getInstance().getUid(app));
        // user/get_info answers with result 0 for the token issued before logout, showing the
        // session ended on the server too.
        assertEquals("0", SignIn.post("user/get_info", "token", token).getString("result"));
        assertEquals(FogMapActy.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
