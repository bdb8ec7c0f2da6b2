/*
 * Draws a fog layer over the map. On each draw it fills an off-screen bitmap the size of the map
 * view with the fog paint, cuts blurred circles where explored locations fall on screen, and
 * paints that bitmap onto the map canvas. setExplored supplies the locations and setWhiteFog or
 * setBlackFog picks the fog colour; both are read at the next draw. Two list helpers sit beside
 * the drawing code: ranking sorts locations by one coordinate, and norepeat thins them by
 * distance.
 */
package com.caltadex.fogmap.location.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.location.ApproximateLocation;
import com.caltadex.fogmap.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploredOverlay extends Overlay {

	private static final String TAG = ExploredOverlay.class.getName();

	/**
	 * Stays null when the overlay is built with the no-argument constructor; the Context
	 * constructor replaces it with an empty list.
	 */
	private List<ApproximateLocation> mLocations = null;
	private double mCurrentLat;
	private double mCurrentLong;

	/**
	 * Reused by every projection in draw, so each frame does not allocate one Point per location.
	 */
	private Point mTempPoint = new Point();

	/** Rectangle for fog cover : Black paint with alpha set */
	private Paint mRectPaint;
	private Paint mCurrentPaint;
	private Paint mClearPaint;
	private Paint mShadePaint;
	private Canvas mCoverCanvas;
	/**
	 * Created on the first draw at the view's measured size and kept afterwards, so a later change
	 * of view size does not resize it.
	 */
	private Bitmap mCover;
	private Rect mScreenCover;
	private boolean mBitmapCreated;

	private static final int SHADING_PASSES = 18;
	private Projection projection;
	private ApproximateLocation temp_point;

	public ExploredOverlay() {
		super();
	}

	public ExploredOverlay(Context mContext) {
		this();

		// Initialize all data objects
		mLocations = new ArrayList<ApproximateLocation>();

		// Initialize all painting events
		mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG);
		mRectPaint.setColor(Color.BLACK);
		mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// 178 of 255 gives black fog about 70% opacity.
		mRectPaint.setAlpha(178);

		mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCurrentPaint.setColor(Color.BLUE);
		mCurrentPaint.setStyle(Paint.Style.STROKE);

		mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mClearPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_IN));
		mClearPaint.setAlpha(0x14);
		mClearPaint.setColor(0xFF000000);
		mClearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mClearPaint.setStrokeCap(Paint.Cap.ROUND);

		mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DITHER_FLAG);
		// DST_IN multiplies the fog's alpha under each circle by this paint's alpha. Drawn with
		// alpha 20, fog at 178 drops to about 178×20/255 ≈ 14, which nearly clears it; the SOLID
		// blur adds a soft 5-pixel edge outside the circle.
		mShadePaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_IN));
		mShadePaint.setColor(Color.BLACK);
		mShadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mShadePaint.setStrokeCap(Paint.Cap.ROUND);
		mShadePaint.setAlpha(20);
		mShadePaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));

	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		super.draw(canvas, mapView);

		// Create projection
		try {
			projection = mapView.getProjection();

			int zoomlevel = mapView.getZoomLevel();

			int radius_the = (int) (4 / Math.pow(2, 19 - zoomlevel) * 55.5);
			// Later frames erase the bitmap to transparent before refilling it, so circles from
			// the previous map position do not linger.
			if (!mBitmapCreated) {
				mCover = Bitmap.createBitmap(mapView.getMeasuredWidth(),
						mapView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
				mCoverCanvas = new Canvas(mCover);
				mScreenCover = new Rect(0, 0, mapView.getMeasuredWidth(),
						mapView.getMeasuredHeight());
				mBitmapCreated = true;
			} else {
				mCover.eraseColor(0);
			}
			// The whole cover is filled with fog first, and the circles below then lighten it.
			mCoverCanvas.drawRect(mScreenCover, mRectPaint);

			Paint paint2 = new Paint();
			paint2.setColor(Color.GRAY);
			// Clear the fog around every explored location visible on screen
			for (ApproximateLocation latLng : mLocations) {
				projection.toPixels(LocationUtils.locationToGeoPoint(latLng),
						mTempPoint);
				// Only locations whose pixel lies inside the view are cleared, so a point just off
				// screen leaves no partial circle at the edge.
				if (mTempPoint.x >= 0 && mTempPoint.x <= mapView.getWidth()
						&& mTempPoint.y >= 0 && mTempPoint.y <= mapView.getHeight()) {
					float metersToEquatorPixels;
					// The clearing radius is 200 meters at zoom 14 and above and 500 meters below
					// that; metersToEquatorPixels turns it into pixels at the current scale.
					if (mapView.getZoomLevel() >= 14) {
						metersToEquatorPixels = projection
								.metersToEquatorPixels(200.0f);
					} else {
						metersToEquatorPixels = projection
								.metersToEquatorPixels(500.0f);
					}
					mCoverCanvas.drawCircle(mTempPoint.x, mTempPoint.y,
							metersToEquatorPixels, mShadePaint);
				}
			}

			projection.toPixels(new GeoPoint((int) (mCurrentLat * 1E6),
					(int) (mCurrentLong * 1E6)), mTempPoint);

			// mRectPaint's alpha scales the bitmap again as it is drawn, so black fog shows at
			// about 178×178/255 ≈ 124 of 255.
			canvas.drawBitmap(mCover, 0, 0, mRectPaint);
		} catch (Exception e) {
			// Any exception, or an OutOfMemoryError from allocating the cover bitmap, is printed,
			// and that frame's fog is left undrawn.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	/** Settings for GPS explored locations */
	public void setExplored(List<ApproximateLocation> mLocations) {
		// A null or empty list keeps the previous one, so this method cannot clear the explored
		// set.
		if (mLocations != null && !mLocations.isEmpty())
			this.mLocations = mLocations;
		Config.debug(TAG, "Explored size is: " + this.mLocations.size());
	}

	/** Settings for current GPS location */
	public void setCurrent(double latitude, double longitude) {
		this.mCurrentLat = latitude;
		this.mCurrentLong = longitude;

	}

	/**
	 * White fog is a little more transparent than black (158 against 178).
	 */
	public void setWhiteFog() {
		mRectPaint.setColor(Color.WHITE);
		mRectPaint.setAlpha(158);
	}

	public void setBlackFog() {
		mRectPaint.setColor(Color.BLACK);
		mRectPaint.setAlpha(178);

	}

	/** Sorts the list in place by swapping coordinates between its elements */
	public List<ApproximateLocation> ranking(List<ApproximateLocation> arr,
			String flog) {
		double c;
		double c1;
		// Any flog other than "latitude" or "longitude" returns the list unchanged. The sort is
		// ascending: each position i is compared with every later one and takes the smaller value.
		// For example, latitudes [3,1,2] become [1,3,2] and then [1,2,3].
		if (flog.equals("latitude")) {
			for (int i = 0; i < arr.size() - 1; i++) {
				for (int b = i + 1; b < arr.size(); b++) {
					if (arr.get(i).getLatitude() > arr.get(b).getLatitude()) {
						temp_point = arr.get(i);
						c = arr.get(i).getLatitude();
						c1 = arr.get(i).getLongitude();
						// Only coordinates are swapped, not list elements, so other fields of each
						// ApproximateLocation, such as its mod, stay with the list position rather
						// than moving with the coordinates.
						arr.get(i).setLatitude(arr.get(b).getLatitude());
						arr.get(i).setLongitude(arr.get(b).getLongitude());
						arr.get(b).setLatitude(c);
						arr.get(b).setLongitude(c1);
					}
				}
			}
		} else if (flog.equals("longitude")) {
			for (int i = 0; i < arr.size() - 1; i++) {
				for (int b = i + 1; b < arr.size(); b++) {
					if (arr.get(i).getLongitude() > arr.get(b).getLongitude()) {
						temp_point = arr.get(i);
						c = arr.get(i).getLatitude();
						c1 = arr.get(i).getLongitude();
						arr.get(i).setLatitude(arr.get(b).getLatitude());
						arr.get(i).setLongitude(arr.get(b).getLongitude());
						arr.get(b).setLatitude(c);
						arr.get(b).setLongitude(c1);
					}
				}
			}
		}
		return arr;
	}

	/** Keeps each next location that lies farther than r from the current one */
	public List<ApproximateLocation> norepeat(List<ApproximateLocation> arr,
			double r) {
		List<ApproximateLocation> arr2 = new ArrayList<ApproximateLocation>();
		// The first element is never added. From reference i, the method adds the first later
		// point farther than r, and setting i to b-1 makes that point the next reference after
		// i++. If no later point lies farther, i simply moves up by one. For example, points at 0,
		// 3 and 7 with r=5 give [7]. An empty or one-element list gives an empty result.
		for (int i = 0; i < arr.size() - 1; i++) {
			for (int b = i + 1; b < arr.size(); b++) {
				if (LocationUtils.getDistance5(arr.get(i), arr.get(b)) > r) {
					arr2.add(arr.get(b));
					i = b - 1;
					break;
				}
			}
		}
		return arr2;
	}
}
