// Stand-in for the old Tencent map SDK's MapController: moves its MapView's centre and zoom.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Moves the centre to the point at once (nothing is animated). */
    public void animateTo(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mapView.setMapCenter(point);
    }

    public void setZoom(int zoom) {
        mapView.setZoomLevel(zoom);
    }

    /** Picks the largest zoom at which the span between the two points fits in the view. */
    public void zoomToSpan(GeoPoint corner, GeoPoint oppositeCorner) {
        mapView.zoomToSpan(Math.abs(corner.getLatitudeE6() - oppositeCorner.getLatitudeE6()),
                Math.abs(corner.getLongitudeE6() - oppositeCorner.getLongitudeE6()));
    }
}
