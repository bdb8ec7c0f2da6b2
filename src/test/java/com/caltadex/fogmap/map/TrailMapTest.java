/*
 * Tests that Trail_MapAct, opened with a "date" extra, shows only the Place rows saved for that
 * date. It centres the map on the midpoint of that day's points, then draws the fog cover over the
 * whole view and the trail with its start, middle and end marks on top. The checks use the map's
 * own projection to turn coordinates into screen pixels.
 */
package com.caltadex.fogmap.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.Trail_MapAct;
import com.caltadex.fogmap.entity.Place;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrailMapTest {

    /**
     * Saves one Place under uid "-1" with the given date, coordinates and mod value, so the
     * activity finds it when it loads.
     */
    private static void place(String date, double lat, double lon, int mod) {
        Place p = new Place();
        p.setUid("-1");
        p.setDate(date);
        p.setLatitude(lat);
        p.setLongitude(lon);
        p.setMod(mod);
        p.save();
    }

    @Test
    public void theDaysTrailIsDrawnUnderTheFog() {
        place("2026-12-16", 30.00, 120.00, 0);
        place("2026-12-16", 30.02, 120.01, 2);
        place("2026-12-16", 30.04, 120.02, 0);
        // A point from the day before, far away; if it were drawn or used for centring, the centre
        // check below would fail.
        place("2026-12-15", 35.00, 110.00, 0);
        Activity trail = Start.open(new Intent(Fog.app(), Trail_MapAct.class).putExtra("date", "2026-12-16"));
        MapView mapView = (MapView) trail.findViewById(R.id.mapView);

        // The map is centred on the middle of the day's trail, which fits on the screen.
        Point mid = mapView.getProjection().toPixels(new GeoPoint(30020000, 120010000), null);
        // The midpoint must land at the view's centre; the 1-pixel tolerance allows for rounding
        // of odd widths or heights.
        assertEquals(mapView.getWidth() / 2, mid.x, 1);
        assertEquals(mapView.getHeight() / 2, mid.y, 1);

        Bitmap screen = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        mapView.draw(canvas);
        // The fog cover, then the trail's line with its start, middle and end marks.
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        String drawn = shadowOf(screen).getDescription();
        // A bitmap the full size of the view drawn onto the screen is the fog layer that covers
        // the map.
        assertTrue(drawn, drawn.contains("\nBitmap (" + mapView.getWidth() + " x " + mapView.getHeight() + ")\n"));
        Bitmap mark = BitmapFactory.decodeResource(trail.getResources(), R.drawable.startmark);
        Point start = mapView.getProjection().toPixels(new GeoPoint(30000000, 120000000), null);
        // The start mark is drawn centred on its point, so its top-left corner is the point minus
        // half the mark's width and height.
        assertTrue(drawn, drawn.contains("drawable/startmark at (" + (start.x - mark.getWidth() / 2) + "," + (start.y - mark.getHeight() / 2) + ")"));
        assertTrue(drawn, drawn.contains("drawable/zhongdian at ("));
        assertTrue(drawn, drawn.contains("drawable/endmark at ("));
    }
}
