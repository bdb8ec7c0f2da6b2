// Stand-in for the AMap location SDK's AMapLocation: an android.location.Location plus an error
// code (0 for a good fix) and error text, and the country, province and city of a fix as the
// reverse geocoder Places names them.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** Error code the stand-in reports when the app may not use the location providers. */
    static final int ERROR_CODE_NO_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String[] place = {"", "", ""};

    public AMapLocation(Location location) {
        super(location);
        place = Places.at(location.getLatitude(), location.getLongitude());
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return place[0];
    }

    public String getProvince() {
        return place[1];
    }

    public String getCity() {
        return place[2];
    }
}
