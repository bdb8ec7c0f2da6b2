/*
 * Draws a recorded route over the map. draw projects each ApproximateLocation to screen pixels,
 * strokes a path through the points in list order, and centres the start and end bitmaps on the
 * first and last points; with TYPE_MULTI it also marks interior points whose mod is 2. A list of
 * two or fewer points gets only the start mark. The marker bitmaps are decoded from resources at
 * construction and can be replaced by the setters, and the projection is fetched once on the first
 * draw and then reused.
 */
package com.caltadex.fogmap.location.overlays;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.location.ApproximateLocation;
import com.caltadex.fogmap.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class LineOverlay extends Overlay {

	private static final String TAG = LineOverlay.class.getName();

	private List<ApproximateLocation> mLocations;

	private Bitmap startMark;
	private Bitmap endMark;
	private Bitmap midMark;
	private Resources resources;
	private int lineTyle;
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_MULTI = 2;
	private Context mContext;

	/**
	 * Taken from the MapView on the first draw and reused for every later draw.
	 */
	private Projection mProjection;

	public LineOverlay(Context mContext, List<ApproximateLocation> mLocations) {
		this.mContext = mContext;
		this.lineTyle = TYPE_SINGLE;
		// A null or empty list becomes an empty one, so draw returns early instead of failing.
		if (mLocations != null && !mLocations.isEmpty())
			this.mLocations = mLocations;
		else
			this.mLocations = new ArrayList<ApproximateLocation>();
		resources = mContext.getResources();
		startMark = BitmapFactory.decodeResource(resources, R.drawable.startmark);
		endMark = BitmapFactory.decodeResource(resources, R.drawable.endmark);
		midMark = BitmapFactory.decodeResource(resources, R.drawable.zhongdian);
	}

	@Override
	protected void draw(Canvas canvas, MapView mMap) {
		super.draw(canvas, mMap);

		if (mProjection == null) {
			mProjection = mMap.getProjection();
		}

		if (mLocations == null || mLocations.isEmpty())
			return;

		int zoomlevel = mMap.getZoomLevel();

		final int radius_t2 = (int) (4 / Math.pow(2, 19 - zoomlevel) * 10);

		Paint mTempPaint = new Paint();
		mTempPaint.setStyle(Paint.Style.STROKE);
		// The 10-pixel stroke with round caps and joins gives rounded corners where segments meet.
		mTempPaint.setStrokeWidth(10);
		mTempPaint.setColor(Color.parseColor("#3FABEE"));
		mTempPaint.setAntiAlias(true);
		mTempPaint.setStrokeCap(Paint.Cap.ROUND);
		mTempPaint.setStrokeJoin(Paint.Join.ROUND);

		Point mTempPoint;

		Paint pp = new Paint();
		pp.setColor(Color.BLUE);
		pp.setAlpha(255);
		pp.setAntiAlias(true);

		GeoPoint geoPoint;

		Path path = new Path();
		// With one or two points no line is drawn. Each mark is centred by subtracting half its
		// size; for example, a 40-pixel-wide mark at x=100 starts at x=80.
		if (mLocations.size() <= 2) {
			// Too few points for a line: only the start mark is drawn
			geoPoint = LocationUtils.locationToGeoPoint(mLocations.get(0));
			mTempPoint = mProjection.toPixels(geoPoint, null);
			canvas.drawBitmap(startMark, mTempPoint.x - startMark.getWidth() / 2,
					mTempPoint.y - startMark.getHeight() / 2, pp);

		} else {

			// The first point begins the path with moveTo and each later point extends it with
			// lineTo, so segments join consecutive list entries.
			for (int i = 0; i < mLocations.size(); i++) {
				if (i == 0) {
					geoPoint = LocationUtils.locationToGeoPoint(mLocations.get(i));
					mTempPoint = mProjection.toPixels(geoPoint, null);
					path.moveTo(mTempPoint.x, mTempPoint.y);
				} else {
					geoPoint = LocationUtils.locationToGeoPoint(mLocations.get(i));
					mTempPoint = mProjection.toPixels(geoPoint, null);
					path.lineTo(mTempPoint.x, mTempPoint.y);
				}

			}

			canvas.drawPath(path, mTempPaint);

			geoPoint = LocationUtils.locationToGeoPoint(mLocations.get(0));
			mTempPoint = mProjection.toPixels(geoPoint, null);
			canvas.drawBitmap(startMark, mTempPoint.x - startMark.getWidth() / 2,
					mTempPoint.y - startMark.getHeight() / 2, pp);

			geoPoint = LocationUtils.locationToGeoPoint(mLocations.get(mLocations.size() - 1));
			mTempPoint = mProjection.toPixels(geoPoint, null);
			canvas.drawBitmap(endMark, mTempPoint.x - endMark.getWidth() / 2, mTempPoint.y - endMark.getHeight() / 2,
					pp);

			ApproximateLocation temp;

			if (lineTyle == TYPE_MULTI) {
				Config.debug(TAG, "size = " + mLocations.size() + "'''''''''''''");
				for (int i = 0; i < mLocations.size(); i++) {
					temp = mLocations.get(i);
					geoPoint = LocationUtils.locationToGeoPoint(temp);
					mTempPoint = mProjection.toPixels(geoPoint, null);

					// First and last points are skipped because they already carry the start and
					// end marks.
					if (temp.getMod() == 2 && i > 0 && i < mLocations.size() - 1) {
						Config.debug(TAG, "size = " + i + "'''''''''''''");

						canvas.drawBitmap(midMark, mTempPoint.x - midMark.getWidth() / 2,
								mTempPoint.y - midMark.getHeight() / 2, pp);
					}
				}

			}

		}

	}

	/**
	 * The new bitmap is decoded at once and shows on the next draw; resources are fetched again
	 * only if they are missing.
	 */
	public void setStartMarkResouce(int R) {
		if (resources == null) {
			resources = mContext.getResources();
		}
		startMark = BitmapFactory.decodeResource(resources, R);
	}

	public void setEndMarkResouce(int R) {
		if (resources == null) {
			resources = mContext.getResources();
		}
		endMark = BitmapFactory.decodeResource(resources, R);
	}

	public void setMidMarkResouce(int R) {
		if (resources == null) {
			resources = mContext.getResources();
		}
		midMark = BitmapFactory.decodeResource(resources, R);
	}

	/**
	 * Any int is accepted, but only TYPE_MULTI changes drawing, by enabling the mid marks.
	 */
	public void setLineType(int type) {
		this.lineTyle = type;
	}

}
