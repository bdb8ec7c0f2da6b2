package com.caltadex.fogmap.map;

import android.content.Intent;
import android.location.LocationManager;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @Test
    public void aFixWhileTheServiceRunsIsStoredAndOpensTheFog() throws Exception {
        Fog.grantLocation();
        FogMapActy map = (FogMapActy) Start.open(new Intent(Fog.app(), FogMapActy.class));
        ServiceController<LocationService> service = Fog.runStartedService();
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);

        List<Position> rows = DataSupport.findAll(Position.class);
        assertEquals(1, rows.size());
        assertEquals("-1", rows.get(0).getUid());
        assertEquals(31.23, rows.get(0).getLatitude(), 1e-9);
        assertEquals(31.23f, Config.getLatitude(Fog.app()), 1e-5);
        assertTrue(Fog.holeAt(map, 31.23, 121.47));

        // High accuracy, as Setting_mapStyAct asks for it, also listens to GPS.
        service.withIntent(new Intent(LocationService.ACTION_HIGH_ACCURACY)).startCommand(0, 2);
        assertEquals(1, Config.getLocationAccuracyMode(Fog.app()));
        Fog.fix(LocationManager.GPS_PROVIDER, 31.25, 121.47);
        assertEquals(2, DataSupport.findAll(Position.class).size());
        assertTrue(Fog.holeAt(map, 31.25, 121.47));
    }

    @Test
    public void recordingRules() {
        // Without the location permission the client reports an error and nothing is stored.
        Fog.runService(LocationService.ACTION_LOCATION);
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
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23001, 121.47001);
        assertEquals(1, DataSupport.findAll(Position.class).size());
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.24, 121.47);
        assertEquals(2, DataSupport.findAll(Position.class).size());
        assertFalse(Config.getLocationAccuracyMode(Fog.app()) == 1);
    }
}
