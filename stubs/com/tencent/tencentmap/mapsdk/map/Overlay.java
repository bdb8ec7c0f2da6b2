// Stand-in for the old Tencent map SDK's Overlay: something the MapView draws over the map.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

public class Overlay {

    public Overlay() {
    }

    /** Called by the MapView each time it draws; the base overlay draws nothing. */
    protected void draw(Canvas canvas, MapView mapView) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
