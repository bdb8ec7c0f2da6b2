/*
 * Plain bean for one DISTANCE row: a position as latitude and longitude, a float distance and a
 * date string. DistanceDao binds and reads these fields in the order of its Properties, and only
 * the date may be null.
 */
package com.caltadex.fogmap.greendao;

public class Distance {
    /**
     * 码表id
     */
    private long id;
    /**
     * 最新纬度
     */
    private double lastLatitude;
    /**
     * 最新经度
     */
    private double lastLongitude;
    /**
     * 距离
     */
    private float distance;
    /**
     * 距离日期
     */
    private String distanceDate;

    public Distance(long id, double lastLatitude, double lastLongitude,
            float distance, String distanceDate) {
        this.id = id;
        this.lastLatitude = lastLatitude;
        this.lastLongitude = lastLongitude;
        this.distance = distance;
        this.distanceDate = distanceDate;
    }

    public Distance() {
    }

    public String getDistanceDate() {
        return distanceDate;
    }

    public void setDistanceDate(String distanceDate) {
        this.distanceDate = distanceDate;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getLastLongitude() {
        return lastLongitude;
    }

    public void setLastLongitude(double lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }

    public void setLastLatitude(double lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    /**
     * id is a primitive long, so it is 0 until set and has no null state; DistanceDao therefore
     * always writes it as the row key.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
