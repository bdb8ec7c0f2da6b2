/*
 * Opens the map the way the launcher does, or directly, and checks where its controls lead. next
 * takes the class name of the next started activity from the shadow's queue. drawn records the map
 * view's drawing as Robolectric's canvas describes it, so two drawings compare as strings. The
 * tests cover the more grid's screens and share picture, a map tap opening a grid's impression
 * board, the marker icon chosen on the change image screen, the menu's saved visibility and its
 * targets before and after sign-in, the main tab switch, and every menu entry's screen.
 */
package com.caltadex.fogmap.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.caltadex.fogmap.AccomplishActivity;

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
import com.caltadex.fogmap.activity.ChangeImageActivity;
import com.caltadex.fogmap.activity.LightmapActivity;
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
import com.caltadex.fogmap.quanmin.RankingNewActivity;
import com.caltadex.fogmap.searchActivity;
import com.caltadex.fogmap.shequ.ImpressionActivity;
import com.caltadex.fogmap.utils.FogMapShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapDoorsTest {

    private static String next() {
        // Each call removes one entry from the queue of started activities, so successive calls
        // return them in start order; with nothing started the call fails.
        return shadowOf(Fog.app()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The map the launcher opens. */
    private static FogMapActy launchMap() {
        // Permission is granted before the launch because without it the map finishes and the
        // permission page opens instead.
        Fog.grantLocation();
        Start.launch();
        Start.until(() -> shadowOf(Fog.app()).peekNextStartedActivity() != null);
        return (FogMapActy) Start.openNext();
    }

    /** What the map view draws, as Robolectric's canvas records it. */
    private static String drawn(View map) {
        Bitmap picture = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(picture));
        return shadowOf(picture).getDescription();
    }

    @Test
    public void theMoreGridOpensTheBoardsAndSharesTheMapsPicture() {
        SignIn.as("11000000702", "more11");
        FogMapActy map = launchMap();
        GridView grid = map.findViewById(R.id.gv_fogmap_more);
        Class<?>[] screens = {RankingNewActivity.class, LightmapActivity.class, AccomplishActivity.class};
        // screens[i] is the screen opened by the grid's child i; child 3 is the share entry,
        // handled after the loop.
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).findViewById(R.id.ll_click).performClick();
            assertEquals(screens[i].getName(), next());
        }
        grid.getChildAt(3).findViewById(R.id.ll_click).performClick();
        PopupWindow share = shadowOf(Fog.app()).getLatestPopupWindow();
        assertTrue(share instanceof FogMapShareUtil && share.isShowing());
        Bitmap picture = ((BitmapDrawable) ((ImageView) share.getContentView().findViewById(R.id.share_img)).getDrawable()).getBitmap();
        // The share popup's picture is compared with a fresh draw of the map view, so it must hold
        // what the map currently draws.
        assertEquals(drawn(map.findViewById(R.id.map)), shadowOf(picture).getDescription());
        share.getContentView().findViewById(R.id.sina_share).performClick();
        // Start.until returns the condition's result here, so the assertion fails if the error
        // toast never appears.
        assertTrue(Start.until(() -> "分享出错".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTapOnTheMapOpensTheImpressionBoardOfTheTappedGrid() {
        SignIn.as("11000000703", "tap11");
        Config.saveLatitude(Fog.app(), 39.96f); // in the grid n2e1, where the map's camera goes
        Config.saveLongitude(Fog.app(), 116.42f);
        View view = launchMap().findViewById(R.id.map);
        // The tap is a down then an up at the view's centre, where the camera sits over the saved
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        Activity board = Start.openNext();
        assertTrue(board instanceof ImpressionActivity);
        assertTrue(Start.texts(board).contains("n2e1的印象版"));
    }

    @Test
    public void theUsersMarkerCarriesTheIconChosenInChangeImage() {
        String uid = SignIn.as("11000000704", "icon11").getUid();
        // The recursive CTE counts i from 1 to 10000 and inserts one row per i for the uid, all at
        // (30, 120) with flag 1, each made distinct by the hash 'h' || i.
        Connector.getDatabase().execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) with recursive n(i) as "
                + "(select 1 union all select i + 1 from n where i < 10000) select ?, 30, 120, 1, 'h' || i, '1500000000' from n",
                new Object[] {uid}); // 10000 distinct points: level 100 unlocks the scooter
        FogMapActy map = launchMap();
        // jiaoya is the icon drawn before any choice is made.
        assertTrue(drawn(map.findViewById(R.id.map)).contains("drawable/jiaoya"));
        map.findViewById(R.id.tv_fogmap_user).performClick();
        // The user button leads to the profile, whose change row opens the icon list.
        Start.openNext().findViewById(R.id.rl_change_jiaoya).performClick();
        ListView icons = Start.openNext().findViewById(R.id.image_listview);
        // Picks list position 1 with id 1; the map is then reopened from its own intent so that it
        // draws the new choice.
        icons.performItemClick(icons.getChildAt(1), 1, 1);
        map = (FogMapActy) Start.open(map.getIntent());
        assertTrue(drawn(map.findViewById(R.id.map)).contains("drawable/huabanche"));
    }

    @Test
    public void theMapsMenuLeadsToTheUserAndDataPagesAndKeepsItsState() {
        // No user is signed in here, so the user button opens HomeActivity; after SignIn.as below,
        // the same button opens UserInfoNewActivity.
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
        // Hiding the menu saves false through Config, and the map opened next starts with the menu
        // gone; showing it again saves true.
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
        // doors and screens are parallel arrays of 15 entries each, and a click on doors[i] must
        // start screens[i], so an entry added to or moved in one must be matched in the other.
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
