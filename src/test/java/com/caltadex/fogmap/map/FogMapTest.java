/*
 * Saves positions for the current user and checks the fog tile the map activity draws over them,
 * read through Fog.tile from the recorded canvas. The first test expects a translucent black fill
 * with one hole over the visited point, no stamp in a tile farther north, and no hole once the map
 * is reopened under another uid. The second shows that a point just past a tile's east edge still
 * stamps its hole into that tile.
 */
package com.caltadex.fogmap.map;

import android.content.Intent;
import android.graphics.Color;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FogMapTest {

    private static void visited(double lat, double lon) {
        Position p = new Position();
        p.setUid(Config.getInstance().getUid(Fog.app()));
        p.setLatitude(lat);
        p.setLongitude(lon);
        // Timestamp in seconds, kept as a decimal string.
        p.setTimestamp(System.currentTimeMillis() / 1000 + "");
        p.save();
    }

    @Test
    public void theMapIsFoggedWithAHoleWhereTheUserHasBeen() throws Exception {
        Fog.grantLocation();
        visited(39.9, 116.4);

        Start.launch();
        Start.until(() -> shadowOf(Fog.app()).peekNextStartedActivity() != null);
        FogMapActy map = (FogMapActy) Start.openNext();
        Fog.FogTile tile = Fog.tile(map, 39.9, 116.4);
        assertTrue(tile.description, tile.description.startsWith("Bitmap (256 x 256)draw color " + Color.argb(140, 0, 0, 0)));
        assertEquals(1, tile.holes.size());
        assertTrue(Fog.holeAt(map, 39.9, 116.4));
        // A zoom 15 tile here spans under 0.01 degrees of latitude, so a point 0.05 degrees north
        // lies in another tile, which gets no stamp.
        assertEquals(0, Fog.tile(map, 39.95, 116.4).holes.size());
        // Another user's map keeps the fog closed over this user's point.
        Config.getInstance().setUid(Fog.app(), "777");
        assertFalse(Fog.holeAt((FogMapActy) Start.open(map.getIntent()), 39.9, 116.4));
    }

    @Test
    public void aPointJustPastATilesEdgeOpensThatEdgeToo() throws Exception {
        Fog.grantLocation();
        double east = 116.40014648; // east edge of the zoom 15 tile over (39.9, 116.4)
        visited(39.9, east + 0.0004); // within the zoom 15 hole radius (0.0008 degrees)
        visited(39.9, east + 0.002);  // beyond it
        FogMapActy map = (FogMapActy) Start.open(new Intent(Fog.app(), FogMapActy.class));
        Fog.FogTile tile = Fog.tile(map, 39.9, 116.4);
        // At zoom 15 a tile is 360/32768 ≈ 0.010986 degrees wide and 116.4 falls at tile x
        // 26978.99, so the east edge is 26979 × 360/32768 − 180; the near point's stamp centre
        // lands about 0.00055/0.010986 × 256 ≈ 13 px east of (39.9, 116.4), past pixel 256.
        assertEquals(1, tile.holes.size());
        // The stamp is centred east of (39.9, 116.4), past the tile's right edge.
        assertTrue(tile.holes.get(0)[0] > 0);
    }
}
