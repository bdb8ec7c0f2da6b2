// Stand-in for the AMap location SDK's CoordinateConverter: tells whether a point lies in the area
// AMap's own map data covers, taken here as the longitude/latitude box around China
// (72.004..137.8347 E, 0.8293..55.8271 N).
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {

    public CoordinateConverter(Context context) {
    }

    public boolean isAMapDataAvailable(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347
                && latitude >= 0.8293 && latitude <= 55.8271;
    }
}
