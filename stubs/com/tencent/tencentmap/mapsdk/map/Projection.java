// Stand-in for the old Tencent map SDK's Projection: a linear mapping between points and view
// pixels, read live from its MapView. The view centre shows the map centre and one degree of
// latitude or longitude spans 256 * 2^zoom / 360 pixels.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

public class Projection {

    private static final double METERS_PER_DEGREE_AT_EQUATOR = 2 * Math.PI * 6378137.0 / 360.0;

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    static double pixelsPerDegree(int zoom) {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    /** Pixel position of the point in the view; fills and returns out, or a new Point if null. */
    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint center = mapView.getMapCenter();
        double scale = pixelsPerDegree(mapView.getZoomLevel());
        double dLon = (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6;
        double dLat = (point.getLatitudeE6() - center.getLatitudeE6()) / 1E6;
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + dLon * scale);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 - dLat * scale);
        return out;
    }

    /** The number of pixels that the given distance along the equator takes at the current zoom. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / METERS_PER_DEGREE_AT_EQUATOR
                * pixelsPerDegree(mapView.getZoomLevel()));
    }
}
