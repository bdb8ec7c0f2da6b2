// Stand-in for the AMap SDK's MapView: an empty FrameLayout usable from layout XML that owns one
// AMap. It draws no map, only the AMap's markers (an icon with its bottom centre on its point); a
// tap becomes a point through a Web Mercator view of the AMap's camera and reaches the AMap's
// OnMapClickListener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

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

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Marker marker : map.markers) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getIcon().getResourceId());
            double[] at = pixel(marker.getPosition());
            canvas.drawBitmap(icon, (float) at[0] - icon.getWidth() / 2f, (float) at[1] - icon.getHeight(), null);
        }
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.getCameraPosition().zoom);
    }

    /** The point's Web Mercator pixel in the world at the camera's zoom. */
    private double[] world(LatLng point) {
        double sinLat = Math.sin(Math.toRadians(point.latitude));
        return new double[] {(point.longitude + 180.0) / 360.0 * worldSize(),
                (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize()};
    }

    /** The point's pixel on this view, the camera's target at the centre. */
    private double[] pixel(LatLng point) {
        double[] p = world(point);
        double[] center = world(map.getCameraPosition().target);
        return new double[] {p[0] - center[0] + getWidth() / 2.0, p[1] - center[1] + getHeight() / 2.0};
    }

    private LatLng pointAt(float x, float y) {
        double[] center = world(map.getCameraPosition().target);
        double px = center[0] + (x - getWidth() / 2.0);
        double py = center[1] + (y - getHeight() / 2.0);
        double longitude = px / worldSize() * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize()))));
        return new LatLng(latitude, longitude);
    }
}
