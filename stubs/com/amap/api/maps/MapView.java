// Stand-in for the AMap SDK's MapView: an empty FrameLayout usable from layout XML that owns one
// AMap. It draws no map; a tap becomes a point through a Web Mercator view of the default camera
// (Beijing, zoom 10) and reaches the AMap's OnMapClickListener.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final double CENTER_LATITUDE = 39.924216;
    private static final double CENTER_LONGITUDE = 116.3978653;
    private static final int ZOOM = 10;

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    // Lifecycle calls: nothing is rendered, so there is nothing to start, stop or save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.dispatchMapClick(pointAt(event.getX(), event.getY()));
        }
        return true;
    }

    private LatLng pointAt(float x, float y) {
        double worldSize = 256.0 * (1 << ZOOM);
        double centerX = (CENTER_LONGITUDE + 180.0) / 360.0 * worldSize;
        double sinLat = Math.sin(Math.toRadians(CENTER_LATITUDE));
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        double px = centerX + (x - getWidth() / 2.0);
        double py = centerY + (y - getHeight() / 2.0);
        double longitude = px / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
