/*
 * Tests how the app records location fixes, and what those records feed into. A started
 * LocationService takes fixes that Fog.fix simulates. It saves each new one as a Position row
 * through LitePal, keeps the latest latitude in Config and clears fog on the open FogMapActy map.
 * Whether a fix is kept depends on three things: the location permission, the provider that the
 * accuracy mode listens to, and whether a row already exists for the same geohash cell. Each test
 * grants the permission and starts the service before it sends the fixes it expects to see stored.
 */
package com.caltadex.fogmap.map;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.activity.LightmapActivity;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.fragment.lighten_map.Fragment_china;
import com.caltadex.fogmap.fragment.lighten_map.Fragment_world;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, the service and the database inside the JVM, so a fix sent
 * through the shadow location manager reaches the service at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @Test
    public void aFixWhileTheServiceRunsIsStoredAndOpensTheFog() throws Exception {
        Fog.grantLocation();
        // The map is opened first so that holeAt can look at the fog layer of a live FogMapActy
        // once the fix is stored.
        FogMapActy map = (FogMapActy) Start.open(new Intent(Fog.app(), FogMapActy.class));
        // Keeps the controller so that a second start command can be sent to the same service
        // instance later.
        ServiceController<LocationService> service = Fog.runStartedService();
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);

        List<Position> rows = DataSupport.findAll(Position.class);
        assertEquals(1, rows.size());
        // A fix taken while no one is signed in is saved under uid "-1", the uid that BranchesTest
        // sees after sign-out.
        assertEquals("-1", rows.get(0).getUid());
        assertEquals(31.23, rows.get(0).getLatitude(), 1e-9);
        // Config keeps the latitude as a float, so the test compares against 31.23f with a looser
        // delta than the double check above.
        assertEquals(31.23f, Config.getLatitude(Fog.app()), 1e-5);
        assertTrue(Fog.holeAt(map, 31.23, 121.47));

        // High accuracy, as Setting_mapStyAct asks for it, also listens to GPS.
        service.withIntent(new Intent(LocationService.ACTION_HIGH_ACCURACY)).startCommand(0, 2);
        // The mode is stored as an int: 1 after the high-accuracy command, 0 after the
        // low-accuracy one in recordingRules.
        assertEquals(1, Config.getLocationAccuracyMode(Fog.app()));
        // The fix is 0.02° further north, about 2.2 km, so it falls in a new cell and adds a
        // second row.
        Fog.fix(LocationManager.GPS_PROVIDER, 31.25, 121.47);
        assertEquals(2, DataSupport.findAll(Position.class).size());
        assertTrue(Fog.holeAt(map, 31.25, 121.47));
    }

    @Test
    public void recordingRules() {
        // Without the location permission the client reports an error and nothing is stored.
        Fog.runService(LocationService.ACTION_LOCATION);
        // The service is running, but the permission has not been granted yet, so this fix must
        // leave the table empty.
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
        assertEquals(0, DataSupport.findAll(Position.class).size());

        Fog.grantLocation();
        Fog.runService(LocationService.ACTION_LOW_ACCURACY);
        assertEquals(0, Config.getLocationAccuracyMode(Fog.app()));
        // Low accuracy listens to the network only; a GPS fix is not recorded.
        Fog.fix(LocationManager.GPS_PROVIDER, 31.23, 121.47);
        assertEquals(0, DataSupport.findAll(Position.class).size());
        // Two fixes in one geohash cell (about 38 m x 19 m) are stored once.
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
        // The two fixes differ by 0.00001°, roughly 1 m, which stays inside the first fix's cell,
        // so the row count stays at 1.
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23001, 121.47001);
        assertEquals(1, DataSupport.findAll(Position.class).size());
        // A 0.01° step north is about 1.1 km, which is well outside the cell, so a second row
        // appears.
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.24, 121.47);
        assertEquals(2, DataSupport.findAll(Position.class).size());
        assertFalse(Config.getLocationAccuracyMode(Fog.app()) == 1);
    }

    @Test
    public void fixesInTwoCountriesAndTwoCitiesAreCountedAndTheWalkPaysGold() throws Exception {
        // The DbMangaer singleton is cleared through reflection, so getInstance builds it again
        // for this test's application.
        Field game = DbMangaer.class.getDeclaredField("instance"); // the game's database of an earlier test
        game.setAccessible(true);
        game.set(null, null);
        SignIn.as("11000000117", "walker17");
        Fog.grantLocation();
        // The app is launched from its launcher; the first activity it starts is taken as the map.
        Start.launch();
        Start.until(() -> shadowOf(Fog.app()).peekNextStartedActivity() != null);
        FogMapActy map = (FogMapActy) Start.openNext();
        Fog.runStartedService(); // UP_LOAD
        Fog.runStartedService(); // LOCATION
        // Two fixes abroad and two in China give the counts of 2 that are checked below on the
        // user page and on each light-map fragment.
        Fog.fix(LocationManager.NETWORK_PROVIDER, 35.68, 139.69); // Tokyo
        Fog.fix(LocationManager.NETWORK_PROVIDER, 48.86, 2.35); // Paris
        Fog.fix(LocationManager.NETWORK_PROVIDER, 30.66, 104.07); // Chengdu
        Fog.fix(LocationManager.NETWORK_PROVIDER, 34.27, 108.95); // Xi'an

        map.findViewById(R.id.tv_fogmap_user).performClick();
        Activity me = Start.openNext();
        TextView countries = me.findViewById(R.id.tv_country_num);
        TextView cities = me.findViewById(R.id.tv_city_num);
        // The counts are filled in after the activity opens, so the test waits until both views
        // hold text.
        Start.until(() -> countries.getText().length() > 0 && cities.getText().length() > 0);
        assertEquals("2", countries.getText().toString());
        assertEquals("2", cities.getText().toString());
        me.findViewById(R.id.rl_country_num).performClick();
        LightmapActivity light = (LightmapActivity) Start.openNext();
        List<String> counts = new ArrayList<>();
        for (Fragment page : light.getSupportFragmentManager().getFragments()) {
            if (page instanceof Fragment_world || page instanceof Fragment_china) {
                // Each entry is the fragment class name plus its explored count, so a failure
                // message shows which page was wrong.
                counts.add(page.getClass().getSimpleName() + " " + ((TextView) page.getView().findViewById(R.id.tv_city_explored)).getText());
            }
        }
        assertTrue(counts.toString(), counts.contains("Fragment_world 2") && counts.contains("Fragment_china 2"));

        // about 18,300 km walked: 2 gold a kilometre fills the game home's cart to its 200, and the
        // claimed whole kilometres leave the rest of the walk
        DbMangaer db = DbMangaer.getInstance(Fog.app());
        // The distance is read before the game screen opens, because opening the game screen pays
        // out and reduces it.
        double walked = db.querydistance().getDistance();
        map.findViewById(R.id.tv_fogmap_game).performClick();
        Start.openNext();
        assertEquals(200, db.queryUserinfo().get(0).getPool());
        // The remainder is in metres. For example, a stored 18,300,400 m leaves 400 m after the
        // whole kilometres are claimed; the tolerance is 1 m.
        assertEquals(walked % 1000, db.querydistance().getDistance(), 1);
    }
}
