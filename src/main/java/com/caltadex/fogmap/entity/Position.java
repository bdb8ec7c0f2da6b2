/*
 * A LitePal-mapped coordinate that a user has explored. It stores a text timestamp, an int flag
 * and a hash string alongside latitude and longitude, and has only getters and setters.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 用户探索过的坐标点
 */
public class Position extends DataSupport {
    private long id;
    private String uid;
    private double latitude;
    private double longitude;
    /**
     * Stored as a String, unlike Place.timestamp, which is a long. Ordering on this column is
     * therefore textual unless callers parse it: "9" sorts after "10".
     */
    private String timestamp;
    private int flag;
    private String hash;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
