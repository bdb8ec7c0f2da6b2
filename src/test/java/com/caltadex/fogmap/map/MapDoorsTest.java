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
import com.caltadex.fogmap.global.Config;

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
}
