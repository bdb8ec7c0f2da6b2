/*
 * Runs LocationService with a network fix and checks how fog points move between the phone and
 * StandInServer. With a signed-in user, the recorded fix and a point posted to the server for the
 * same uid end as two server points and two local rows flagged 1, and the downloaded point shows
 * as a hole on the map. With no user, running the upload sends nothing and the local row keeps
 * flag 0.
 */
package com.caltadex.fogmap.map;

import android.location.LocationManager;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.SignIn;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FogSyncTest {

    @Test
    public void theAppUploadsTheUsersFogAndDownloadsWhatTheServerHolds() throws Exception {
        StandInServer.reset();
        User user = SignIn.as("11000000101", "fog11");
        Fog.grantLocation();
        Fog.runService(LocationService.ACTION_LOCATION);
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
        // A point the user recorded on another phone.
        SignIn.post("api/FogUpload", "uid", user.getUid(),
                "data", "[{\"latitude\":30.5,\"longitude\":114.3,\"dateline\":1546272000}]");

        Start.launch();
        Start.until(() -> shadowOf(Fog.app()).peekNextStartedActivity() != null);
        FogMapActy map = (FogMapActy) Start.openNext();
        // The map activity starts this service when it opens, so it can only be run after
        // Start.openNext.
        Fog.runStartedService(); // UP_LOAD
        // Upload and download finish asynchronously, so the wait covers both the server's count
        // and the local flags before the assertions.
        Start.until(() -> StandInServer.fogCount(user.getUid()) == 2
                && DataSupport.where("uid = ? and flag = 1", user.getUid()).find(Position.class).size() == 2);

        assertEquals(2, StandInServer.fogCount(user.getUid()));
        List<Position> rows = DataSupport.where("uid = ?", user.getUid()).find(Position.class);
        assertEquals(2, rows.size());
        for (Position p : rows) {
            assertEquals(1, p.getFlag()); // uploaded or downloaded
        }
        assertTrue(Fog.holeAt(map, 30.5, 114.3));
    }

    @Test
    public void nothingIsSentOrFetchedWithoutASignedInUser() {
        StandInServer.reset();
        Fog.grantLocation();
        Fog.runService(LocationService.ACTION_LOCATION);
        Fog.fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
        Fog.runService(LocationService.ACTION_UP_LOAD);
        Start.idle(500); // without a user the service stops at once

        // No user is signed in, so the server is checked under uid "-1" and holds nothing.
        assertEquals(0, StandInServer.fogCount("-1"));
        // The only row is the recorded fix; flag 0 means it was never uploaded.
        assertEquals(0, DataSupport.findAll(Position.class).get(0).getFlag());
    }
}
