package com.caltadex.fogmap.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.MainActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.UserInfoNewActivity;
import com.caltadex.fogmap.ShareActy;
import com.caltadex.fogmap.WebActivity;
import com.caltadex.fogmap.WorldAct;
import com.caltadex.fogmap.activity.AddAllianceActivity;
import com.caltadex.fogmap.activity.ExploringActivity;
import com.caltadex.fogmap.activity.PlazaActivity;
import com.caltadex.fogmap.game.GameHomeActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.game.MailboxActivity;
import com.caltadex.fogmap.me_invite;
import com.caltadex.fogmap.me_system_info;
import com.caltadex.fogmap.me_zan;
import com.caltadex.fogmap.wxapi.Share_zuji_webview;
import com.caltadex.fogmap.quanmin.DailyTaskActivity;
import com.caltadex.fogmap.quanmin.RankGameActivity;
import com.caltadex.fogmap.searchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapDoorsTest {

    private static String next() {
        return shadowOf(Fog.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMapsMenuLeadsToTheUserAndDataPagesAndKeepsItsState() {
        Fog.grantLocation();
        Activity map = Start.open(new Intent(Fog.app(), FogMapActy.class));
        View menu = map.findViewById(R.id.ll_fogmap_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        map.findViewById(R.id.tv_fogmap_user).performClick();
        assertEquals(HomeActivity.class.getName(), next());
        map.findViewById(R.id.tv_fogmap_data).performClick();
        assertEquals(MainActivity.class.getName(), next());

        map.findViewById(R.id.iv_fogmap_menu).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(Config.getLastMenuStatu(Fog.app()));
        SignIn.as("11000000701", "door11");
        map = Start.open(new Intent(Fog.app(), FogMapActy.class));
        assertEquals(View.GONE, map.findViewById(R.id.ll_fogmap_menu).getVisibility());
        map.findViewById(R.id.iv_fogmap_menu).performClick();
        assertTrue(Config.getLastMenuStatu(Fog.app()));
        map.findViewById(R.id.tv_fogmap_user).performClick();
        assertEquals(UserInfoNewActivity.class.getName(), next());

        // The tabs: map first, the radio group switches to the data page.
        MainActivity main = (MainActivity) Start.open(new Intent(Fog.app(), MainActivity.class));
        TabHost tabs = main.getTabHost();
        assertEquals("map", tabs.getCurrentTabTag());
        main.findViewById(R.id.rb_main_data).performClick();
        assertEquals("data", tabs.getCurrentTabTag());
        main.findViewById(R.id.rb_main_map).performClick();
        assertEquals("map", tabs.getCurrentTabTag());
    }

    @Test
    public void theMenuOpensEachPartOfTheApp() {
        Fog.grantLocation();
        Activity map = Start.open(new Intent(Fog.app(), FogMapActy.class));
        int[] doors = {R.id.tv_fogmap_world, R.id.tv_fogmap_explore, R.id.tv_fogmap_plaza, R.id.tv_fogmap_alliance,
                R.id.tv_fogmap_game, R.id.tv_fogmap_task, R.id.tv_fogmap_ranking, R.id.tv_fogmap_search,
                R.id.tv_fogmap_message, R.id.tv_fogmap_share, R.id.tv_fogmap_report, R.id.tv_fogmap_zan,
                R.id.tv_fogmap_friend, R.id.tv_fogmap_mail, R.id.tv_fogmap_zuji};
        Class<?>[] screens = {WorldAct.class, ExploringActivity.class, PlazaActivity.class, AddAllianceActivity.class,
                GameHomeActivity.class, DailyTaskActivity.class, RankGameActivity.class, searchActivity.class,
                me_system_info.class, ShareActy.class, WebActivity.class, me_zan.class, me_invite.class,
                MailboxActivity.class, Share_zuji_webview.class};
        for (int i = 0; i < doors.length; i++) {
            map.findViewById(doors[i]).performClick();
            assertEquals(screens[i].getName(), next());
        }
    }
}
