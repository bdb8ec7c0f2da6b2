package com.caltadex.fogmap.utils;

import android.location.Location;

import com.caltadex.fogmap.bean.LatlngwithTimestamp;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.math.BigDecimal;

public class LocationUtils {

    /**
     * Area in km² that one explored fog dot stands for: a circle of 50 m radius, about 0.0079 km².
     * The share pictures turn an area back into a road length with the same 0.0079.
     */
    private static final String AREA_PER_DOT = "0.0079";

    /** Explored area in km² for a number of fog dots, as a plain decimal string. */
    public static String getArea(long dotCount) {
        return BigDecimal.valueOf(dotCount).multiply(new BigDecimal(AREA_PER_DOT)).toPlainString();
    }

    /**
     * Explorer level for a number of fog dots, as a plain integer string: the whole square root of
     * the count, so level 5 needs 25 dots, level 100 needs 10000 and level 500 needs 250000.
     */
    public static String getLevel(long dotCount) {
        if (dotCount <= 0) {
            return "0";
        }
        return String.valueOf((long) Math.sqrt((double) dotCount));
    }

    /** Distance in meters between two locations on a spherical earth. */
    public static double haversineDistance(Location a, Location b) {
        return DistanceCalculator.get_distance(a.getLatitude(), a.getLongitude(),
                b.getLatitude(), b.getLongitude());
    }

    /** Distance in meters between two locations. */
    public static double getDistance5(Location a, Location b) {
        return haversineDistance(a, b);
    }

    /** Distance in meters between two track points. */
    public static double getDistance6(LatlngwithTimestamp a, LatlngwithTimestamp b) {
        return DistanceCalculator.get_distance(a.getLatitude(), a.getLongitude(),
                b.getLatitude(), b.getLongitude());
    }

    /** The map point of a location, in microdegrees. */
    public static GeoPoint locationToGeoPoint(Location location) {
        return new GeoPoint((int) (location.getLatitude() * 1E6),
                (int) (location.getLongitude() * 1E6));
    }
}
