/*
 * Holds two ApproximateLocation corners, an upper-left and a lower-right, which the constructor
 * stores as given and the setters replace; the class checks nothing about whether the corners are
 * null or correctly ordered.
 */
package com.caltadex.fogmap.location;

public class LocationRectangle {

	private ApproximateLocation mUpperLeft;
	private ApproximateLocation mLowerRight;

	public LocationRectangle(ApproximateLocation upperLeft,
			ApproximateLocation lowerRight) {
		mUpperLeft = upperLeft;
		mLowerRight = lowerRight;
	}

	public ApproximateLocation getUpperLeft() {
		return mUpperLeft;
	}

	public void setUpperLeft(ApproximateLocation upperLeft) {
		this.mUpperLeft = upperLeft;
	}

	public ApproximateLocation getLowerRight() {
		return mLowerRight;
	}

	public void setLowerRight(ApproximateLocation lowerRight) {
		this.mLowerRight = lowerRight;
	}

}
