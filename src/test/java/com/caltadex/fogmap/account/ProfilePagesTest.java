/*
 * Opens the profile screens for a signed-in account and checks the texts they show and the screens
 * their rows start. The door helper clicks a view, takes the next activity started on the
 * application and asserts its class. It hands back the intent so a test can check its extras or
 * open it. The second test checks that the coin count follows whichever account Config holds when
 * the page opens.
 */
package com.caltadex.fogmap.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltadex.fogmap.AccomplishActivity;
import com.caltadex.fogmap.FAQActivity;
import com.caltadex.fogmap.SettingActivity2;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoActivity;
import com.caltadex.fogmap.UserInfoNewActivity;
import com.caltadex.fogmap.account_info;
import com.caltadex.fogmap.activity.InviteUserActivity;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.quanmin.GameMyGridActivity;
import com.caltadex.fogmap.shequ.MyImpressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {

    /**
     * Each call takes one entry off the application's started-activity queue, so doors must be
     * checked right after their own click.
     */
    private static Intent door(Activity page, int id, Class<?> expected) {
        page.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void profilePagesShowTheUserAndOpenTheirScreens() throws Exception {
        User me = SignIn.as("13512000041", "acc_profile");
        // Level and area are set directly in Config, and the pages below must show them as given.
        Config.setLevel(RuntimeEnvironment.getApplication(), "3");
        Config.explorArea(RuntimeEnvironment.getApplication(), "4.5");

        Activity info = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // The info screen masks the phone number, keeping 135 and 0041 around four asterisks,
        // while account_info below shows it whole.
        assertTrue(Start.texts(info).containsAll(java.util.Arrays.asList("acc_profile", "135****0041")));

        Activity account = Start.open(new Intent(RuntimeEnvironment.getApplication(), account_info.class));
        assertTrue(Start.texts(account).containsAll(java.util.Arrays.asList("acc_profile", "13512000041", "3", "4.5")));

        Activity page = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class)
                .putExtra("area", "4.5km²").putExtra("progress", 40));
        assertTrue(Start.texts(page).containsAll(java.util.Arrays.asList("acc_profile", "4.5km²", "LV   3")));
        door(page, R.id.iv_setting, SettingActivity2.class);
        assertTrue(door(page, R.id.rl_medal_num, AccomplishActivity.class).hasExtra("achievement_list"));
        door(page, R.id.rl_laxin, InviteUserActivity.class);
        assertEquals("country", door(page, R.id.rl_country_num, LightmapActivity.class).getStringExtra("type"));
        assertEquals("city", door(page, R.id.rl_city_num, LightmapActivity.class).getStringExtra("type"));
        door(page, R.id.rl_myplace, GameMyGridActivity.class);
        WebView rules = Start.open(door(page, R.id.rl_game_rude, FAQActivity.class)).findViewById(R.id.webview);
        String rule = shadowOf(rules).getLastLoadedUrl().replace("file:///android_asset/", "");
        assertTrue(new String(page.getAssets().open(rule).readAllBytes(), "UTF-8").contains("<h1>游戏规则</h1>"));
        CommDataBean who = (CommDataBean) door(page, R.id.person_impress, MyImpressActivity.class)
                .getSerializableExtra("commData");
        // The bean's uid goes through String.valueOf so it can be compared with the signed-in uid
        // string.
        assertEquals(me.getUid(), String.valueOf(who.getUid()));
        assertEquals("acc_profile", who.getUName());
    }

    @Test
    public void theUserPageShowsEachUsersOwnCoins() throws Exception {
        User rich = SignIn.as("13512000042", "acc_rich");
        SignIn.post("api/SetUserMoney", "uid", rich.getUid(), "money", "250");
        TextView coins = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class))
                .findViewById(R.id.tv_asset_num);
        // Start.until returns whether its condition became true, so the assertion fails if the
        // count never reads 1250.
        assertTrue(Start.until(() -> "1250".equals(coins.getText().toString())));

        // A second account signed in afterwards must see its own count on a fresh page, not the
        // previous user's 1250.
        SignIn.as("13512000043", "acc_poor");
        TextView others = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity.class))
                .findViewById(R.id.tv_asset_num);
        assertTrue(Start.until(() -> "1000".equals(others.getText().toString())));
    }
}
