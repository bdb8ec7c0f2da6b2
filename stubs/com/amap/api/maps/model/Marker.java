// Stand-in for the AMap SDK's Marker: a point on the map with an icon, which the MapView draws.
package com.amap.api.maps.model;

public class Marker {

    private LatLng position;
    private BitmapDescriptor icon;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
