// Stand-in reverse geocoder: names the place of a point from a small table of latitude/longitude
// boxes, as AMap names it (in China country, province and city, e.g. "中国", "四川省", "成都市";
// abroad the country alone). AMapLocation's getCountry/getProvince/getCity and the stand-in
// server's ws/geocoder/v1 both answer from it. The first box that holds the point names it, so a
// city (with its province) comes before its country; a point in no box has empty names.
package com.amap.api.location;

public final class Places {

    // country, province, city, south, west, north, east
    private static final Object[][] BOXES = {
            {"中国", "四川省", "成都市", 30.4, 103.7, 31.0, 104.4},
            {"中国", "陕西省", "西安市", 34.0, 108.8, 34.5, 109.3},
            {"中国", "北京市", "北京市", 39.7, 115.9, 40.5, 116.9},
            {"中国", "上海市", "上海市", 30.9, 121.2, 31.5, 121.9},
            {"中国", "", "", 22.4, 98.0, 41.0, 122.0},
            {"日本", "", "", 31.0, 129.6, 34.0, 132.0},
            {"日本", "", "", 33.0, 132.0, 41.6, 142.1},
            {"日本", "", "", 41.3, 139.3, 45.6, 146.0},
            {"英国", "", "", 50.0, -5.5, 55.8, 1.8},
            {"法国", "", "", 43.5, -1.0, 49.5, 5.5},
            {"美国", "", "", 32.7, -124.5, 42.0, -70.0}};

    private Places() {
    }

    /** Country, province and city of the point. */
    public static String[] at(double latitude, double longitude) {
        for (Object[] b : BOXES) {
            if (latitude >= (double) b[3] && longitude >= (double) b[4]
                    && latitude <= (double) b[5] && longitude <= (double) b[6]) {
                return new String[] {(String) b[0], (String) b[1], (String) b[2]};
            }
        }
        return new String[] {"", "", ""};
    }
}
