// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, kept as the app's drawable resource
// that the MapView decodes when it draws the marker.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
