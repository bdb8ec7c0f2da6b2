package com.caltadex.fogmap.utils;

import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.location.ApproximateLocation;

import java.util.ArrayList;
import java.util.List;

public class URLUtils {

    /**
     * The places of a track as map locations in the same order, keeping each place's travel mode.
     * A null list gives an empty one.
     */
    public static List<ApproximateLocation> getLocations(List<Place> places) {
        List<ApproximateLocation> result = new ArrayList<ApproximateLocation>();
        if (places == null) {
            return result;
        }
        for (Place place : places) {
            ApproximateLocation location = new ApproximateLocation("Visited");
            location.setLatitude(place.getLatitude());
            location.setLongitude(place.getLongitude());
            location.setMod(place.getMod());
            result.add(location);
        }
        return result;
    }
}
