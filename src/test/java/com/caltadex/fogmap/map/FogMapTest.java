package com.caltadex.fogmap.map;

import android.graphics.Color;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.global.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FogMapTest {

    @Test
    public void theMapIsFoggedWithAHoleWhereTheUserHasBeen() throws Exception {
        Fog.grantLocation();
        Position p = new Position();
        p.setUid(Config.getInstance().getUid(Fog.app()));
        p.setLatitude(39.9);
        p.setLongitude(116.4);
        p.setTimestamp(System.currentTimeMillis() / 1000 + "");
        p.save();

        Start.launch();
        Start.idle(500);
        FogMapActy map = (FogMapActy) Start.openNext();
        Fog.FogTile tile = Fog.tile(map, 39.9, 116.4);
        assertTrue(tile.description, tile.description.startsWith("Bitmap (256 x 256)draw color " + Color.argb(140, 0, 0, 0)));
        assertEquals(1, tile.holes.size());
        assertTrue(Fog.holeAt(map, 39.9, 116.4));
        assertEquals(0, Fog.tile(map, 39.95, 116.4).holes.size());
        // Another user's map keeps the fog closed over this user's point.
        Config.getInstance().setUid(Fog.app(), "777");
        assertFalse(Fog.holeAt((FogMapActy) Start.open(map.getIntent()), 39.9, 116.4));
    }
}
