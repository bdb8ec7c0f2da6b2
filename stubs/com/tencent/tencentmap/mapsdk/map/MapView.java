// Stand-in for the old Tencent map SDK's MapView: a FrameLayout usable from layout XML that draws
// no map, keeps the centre, zoom and settings the code sets, and draws its overlays in order.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters and MapController calls only store the centre and zoom and invalidate. Projection reads
 * these values live when overlays draw, and a zoomToSpan made before layout waits in the pending
 * fields until onSizeChanged.
 */
public class MapView extends FrameLayout {

    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 19;

    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private GeoPoint center = new GeoPoint(39908000, 116397000);
    private int zoomLevel = 11;
    private boolean builtInZoomControls;
    private boolean satellite;
    // A span asked for before the view had a size, applied once it has one.
    private int pendingSpanLatE6 = -1;
    private int pendingSpanLonE6 = -1;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Only the flag is kept and nothing reads it, so no zoom buttons appear, unlike the SDK.
     */
    public void setBuiltInZoomControls(boolean enabled) {
        this.builtInZoomControls = enabled;
    }

    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        invalidate();
    }

    GeoPoint getMapCenter() {
        return center;
    }

    void setMapCenter(GeoPoint point) {
        this.center = point;
        invalidate();
    }

    void setZoomLevel(int zoom) {
        pendingSpanLatE6 = -1;
        pendingSpanLonE6 = -1;
        this.zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        invalidate();
    }

    void zoomToSpan(int spanLatE6, int spanLonE6) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            pendingSpanLatE6 = spanLatE6;
            pendingSpanLonE6 = spanLonE6;
            return;
        }
        int zoom = MAX_ZOOM;
        while (zoom > MIN_ZOOM
                && (spanLonE6 / 1E6 * Projection.pixelsPerDegree(zoom) > getWidth()
                || spanLatE6 / 1E6 * Projection.pixelsPerDegree(zoom) > getHeight())) {
            zoom--;
        }
        setZoomLevel(zoom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingSpanLatE6 >= 0 && w > 0 && h > 0) {
            int spanLat = pendingSpanLatE6;
            int spanLon = pendingSpanLonE6;
            pendingSpanLatE6 = -1;
            pendingSpanLonE6 = -1;
            zoomToSpan(spanLat, spanLon);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this);
        }
    }
}
