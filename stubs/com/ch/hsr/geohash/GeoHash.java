// Stand-in for the GeoHash class the app imports as com.ch.hsr.geohash.GeoHash: hands each call on
// to the served library's ch.hsr.geohash.GeoHash (ch.hsr:geohash).
package com.ch.hsr.geohash;

public final class GeoHash {

    private GeoHash() {
    }

    /** Base-32 geohash of the point with the given number of characters. */
    public static String geoHashStringWithCharacterPrecision(double latitude, double longitude,
            int numberOfCharacters) {
        return ch.hsr.geohash.GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude,
                numberOfCharacters);
    }
}
