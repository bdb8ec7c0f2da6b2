/*
 * A mutable point pairing a coordinate with a time in seconds. The constructor sets all three
 * fields, and the setters can change them afterwards.
 */
package com.caltadex.fogmap.bean;

/**
 * 带时间戳的迷雾点，timestamps 是秒。
 */
public class LatlngwithTimestamp {
    private double latitude;
    private double longitude;
    /**
     * This is in seconds, not milliseconds. Multiply by 1000 before comparing with
     * System.currentTimeMillis() or building a java.util.Date, so 1000 seconds becomes 1000000 ms.
     */
    private long timestamps;

    public LatlngwithTimestamp(double latitude, double longitude, long timestamps) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamps = timestamps;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }
}
