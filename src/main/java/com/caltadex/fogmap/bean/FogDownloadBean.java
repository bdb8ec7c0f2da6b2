package com.caltadex.fogmap.bean;

/**
 * One point of RespFogDownload's data: where and when the user has been.
 */
public class FogDownloadBean {

    private double latitude;
    private double longitude;
    private String timestamp; // 秒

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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
