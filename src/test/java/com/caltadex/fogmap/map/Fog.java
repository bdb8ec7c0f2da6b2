package com.caltadex.fogmap.map;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.Start;
import com.caltadex.fogmap.service.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the map tests: location fixes, the started service, and the fog tile's pixels. */
final class Fog {
    static final int ZOOM = 15;

    private Fog() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the service the app started last, as the system would. */
    static ServiceController<LocationService> runStartedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
    }

    static ServiceController<LocationService> runService(String action) {
        return Robolectric.buildService(LocationService.class, new Intent(app(), LocationService.class)
                .setAction(action)).create().startCommand(0, 1);
    }

    /** Delivers a fix on the provider after the low accuracy interval, and lets the main looper pass it on. */
    static void fix(String provider, double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(l);
        Start.idle(100);
    }

    /**
     * The fog tile of the map over the point, as Robolectric's canvas records it: its fog colour
     * and the hole stamps, each as the offset of its centre from the point's pixel.
     */
    static FogTile tile(FogMapActy map, double lat, double lon) throws Exception {
        Field f = FogMapActy.class.getDeclaredField("fogTiles");
        f.setAccessible(true);
        Object tiles = f.get(map);
        double n = 1 << ZOOM;
        double tx = (lon + 180) / 360 * n;
        double ty = (1 - Math.log(Math.tan(Math.toRadians(lat)) + 1 / Math.cos(Math.toRadians(lat))) / Math.PI) / 2 * n;
        int x = (int) tx;
        int y = (int) ty;
        double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / n))));
        double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 1) / n))));
        double px = (tx - x) * 256;
        double py = (north - lat) / (north - south) * 256;
        Method draw = tiles.getClass().getDeclaredMethod("draw", int.class, int.class, int.class);
        draw.setAccessible(true);
        FogTile tile = new FogTile();
        tile.description = shadowOf((Bitmap) draw.invoke(tiles, x, y, ZOOM)).getDescription();
        Matcher m = Pattern.compile("at \\((-?\\d+),(-?\\d+)\\) with height=(\\d+) and width=(\\d+)").matcher(tile.description);
        while (m.find()) {
            tile.holes.add(new long[] {Math.round(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(4)) / 2.0 - px),
                    Math.round(Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(3)) / 2.0 - py)});
        }
        return tile;
    }

    /** True when the tile over the point has a hole stamped at the point's pixel. */
    static boolean holeAt(FogMapActy map, double lat, double lon) throws Exception {
        for (long[] h : tile(map, lat, lon).holes) {
            if (Math.abs(h[0]) <= 1 && Math.abs(h[1]) <= 1) {
                return true;
            }
        }
        return false;
    }

    static final class FogTile {
        String description;
        final List<long[]> holes = new ArrayList<>();
    }
}
