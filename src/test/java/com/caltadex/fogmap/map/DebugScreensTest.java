/*
 * Checks two debug screens against rows written straight to the database and against taps sent to
 * a map view. position saves a Position row for a uid, and latitudes reads that uid's latitudes
 * back in query order, so each assertion compares the rows left after a button click. The get
 * button of TestFindActivity thins the "-1" rows and the delete button removes them, while a row
 * under another uid is left by both. tap turns a latitude and longitude into a pixel on
 * TestActivity's map and sends it as a touch.
 */
package com.caltadex.fogmap.map;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.TestActivity;
import com.caltadex.fogmap.TestFindActivity;
import com.caltadex.fogmap.TestMapActivity;
import com.caltadex.fogmap.VideoActivity;
import com.caltadex.fogmap.entity.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    private static void position(String uid, double lat, double lon, long ts) {
        Position p = new Position();
        p.setUid(uid);
        p.setLatitude(lat);
        p.setLongitude(lon);
        p.setTimestamp(ts + "");
        p.save();
    }

    private static List<Double> latitudes(String uid) {
        List<Double> out = new ArrayList<>();
        for (Position p : DataSupport.where("uid = ?", uid).find(Position.class)) {
            out.add(p.getLatitude());
        }
        return out;
    }

    /** Taps the map at a point: the stand-in's view spans Beijing at zoom 10. */
    private static void tap(MapView map, double lat, double lon) {
        // 256 × 1024 = 262144 is the whole world's width in pixels at zoom 10 (256 × 2^10), and
        // offsets are taken from the view's centre, held at (39.924216, 116.3978653); for
        // longitude 116.4, x lies about 0.0021 / 360 × 262144 ≈ 1.6 px right of the centre.
        double world = 256.0 * 1024;
        double x = map.getWidth() / 2.0 + (lon - 116.3978653) / 360 * world;
        // Screen y grows southward, so the point's value is subtracted from the centre's: latitude
        // 39.95 lies north of the centre and gets a y above the middle.
        double y = map.getHeight() / 2.0 + (mercator(39.924216) - mercator(lat)) * world;
        map.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (float) x, (float) y, 0));
    }

    private static double mercator(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        // Mercator y as a fraction of the world's width: 0 at the equator and growing northward.
        return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    @Test
    public void thinningKeepsTheFirstPointThatHasNoNeighbourBeforeIt() {
        position("-1", 31.2300, 121.4700, 1000); // far from the fixed start coordinate
        position("-1", 31.2400, 121.4700, 1001); // 1.1 km north and back
        position("-1", 31.2301, 121.4700, 1002);
        Activity find = Start.open(new Intent(Fog.app(), TestFindActivity.class));
        find.findViewById(R.id.get).performClick();
        // 0.01 degrees of latitude is about 1.1 km, so 31.24 is dropped; 31.23 has no earlier
        // point to be compared with and stays.
        assertEquals(List.of(31.23, 31.2301), latitudes("-1"));
    }

    @Test
    public void theDebugScreensOpenAndDoWhatTheirCodeSays() {
        // TestFindActivity: thinning drops a point over 300 m from both neighbours, then wipe.
        position("-1", 39.9076, 116.4070, 1000);
        position("-1", 39.9176, 116.4070, 1001); // 1.1 km north and back
        position("-1", 39.9077, 116.4070, 1002);
        position("-1", 39.9078, 116.4070, 1003);
        // This row sits at the outlier's spot but under uid "42"; the last assertion checks that
        // it survives both get and delete.
        position("42", 39.9176, 116.4070, 1001);
        Activity find = Start.open(new Intent(Fog.app(), TestFindActivity.class));
        find.findViewById(R.id.get).performClick();
        assertEquals(List.of(39.9076, 39.9077, 39.9078), latitudes("-1"));
        find.findViewById(R.id.topten).performClick();
        assertEquals(3, latitudes("-1").size());
        find.findViewById(R.id.delete).performClick();
        assertEquals(0, latitudes("-1").size());
        assertEquals(1, latitudes("42").size());

        // TestActivity: a tap in China says so; abroad the geocoder names the nation.
        StandInServer.start();
        Activity test = Start.open(new Intent(Fog.app(), TestActivity.class));
        MapView map = (MapView) test.findViewById(R.id.map);
        TextView msg = (TextView) test.findViewById(R.id.tv_msg);
        tap(map, 39.95, 116.4);
        assertEquals("在中国", msg.getText().toString());
        tap(map, 35.7, 139.7);
        // The second message arrives later, so the wait is for the text to leave the first tap's
        // value.
        Start.until(() -> !"在中国".equals(msg.getText().toString()));
        assertEquals("在国外日本", msg.getText().toString());

        Activity testMap = Start.open(new Intent(Fog.app(), TestMapActivity.class));
        assertNotNull(testMap.findViewById(R.id.map));
        assertFalse(Start.open(new Intent(Fog.app(), VideoActivity.class)).isFinishing());
    }
}
