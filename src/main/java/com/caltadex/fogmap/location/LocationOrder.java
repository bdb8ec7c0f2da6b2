package com.caltadex.fogmap.location;

import android.location.Location;

import com.caltadex.fogmap.utils.LocationUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator between two location objects
 */
public class LocationOrder implements Comparator<Location>, Serializable {

	/**
	 * Coordinates whose difference is within this many degrees are treated
	 * as equal
	 */
	public static final double DEGREES_RADIUS = .0005;

	/**
	 * Two locations within this many meters are considered to be the same
	 */
	public static final double METERS_RADIUS = 55.5;

	private static final long serialVersionUID = -8961248565694555407L;

	/**
	 * Points within METERS_RADIUS compare equal. Otherwise longitude decides when the two differ
	 * by more than DEGREES_RADIUS, then latitude does. Any remaining tie is decided by the exact
	 * longitude, then the exact latitude.
	 */
	@Override
	public int compare(Location lhs, Location rhs) {
		// Just in case we found one location which is the same as another
		if (LocationUtils.haversineDistance(lhs, rhs) <= METERS_RADIUS)
			return 0;
		if (lhs.getLongitude() > rhs.getLongitude() + DEGREES_RADIUS)
			return 1;
		else if (lhs.getLongitude() < rhs.getLongitude() - DEGREES_RADIUS)
			return -1;
		else if (lhs.getLatitude() > rhs.getLatitude() + DEGREES_RADIUS)
			return 1;
		else if (lhs.getLatitude() < rhs.getLatitude() - DEGREES_RADIUS)
			return -1;
		else if (lhs.getLongitude() != rhs.getLongitude())
			return Double.compare(lhs.getLongitude(), rhs.getLongitude());
		else
			return Double.compare(lhs.getLatitude(), rhs.getLatitude());
	}

}
