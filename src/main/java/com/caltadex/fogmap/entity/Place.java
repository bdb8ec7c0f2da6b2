/*
 * A LitePal-mapped point on a user's track that holds position, time, address, motion state and
 * upload state. The static copy builds a new Place field by field. Primitives are copied by value,
 * and the String fields share references, which is harmless because String is immutable. Setting a
 * field on the copy therefore leaves the source unchanged.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 用户轨迹上的地点
 */
public class Place extends DataSupport {
    /**
     * Row id managed by LitePal; copy() carries it over, so a copy and its source report the same
     * getId().
     */
    private long id;
    private String uid; // 用户id
    private double latitude; // 纬度
    private double longitude; // 经度
    /**
     * Whole seconds, the same unit as Trip.startTime and Trip.endTime.
     */
    private long timestamp; // 时间戳（秒）
    private String date; // 日期
    private String time; // 时间
    private String address; // 地址
    private double distance; // 距离
    private float speed; // 速度
    private float accuracy; // 精确度
    private int mod; // 0 静止  1 移动  -1 移动开始
    private int flag; // 0 没上传  1上传过了
    private int section; // 服务器上的轨迹id

    /**
     * 复制一个地点，所有字段（包括id）都相同
     */
    public static Place copy(Place place) {
        // A null argument throws NullPointerException at the first field read below. The new
        // object is not saved; it exists only in memory until a caller persists it.
        Place p = new Place();
        // Copying the id means code that tells places apart by getId() sees the copy and the
        // source as the same record.
        p.id = place.id;
        p.uid = place.uid;
        p.latitude = place.latitude;
        p.longitude = place.longitude;
        p.timestamp = place.timestamp;
        p.date = place.date;
        p.time = place.time;
        p.address = place.address;
        p.distance = place.distance;
        p.speed = place.speed;
        p.accuracy = place.accuracy;
        p.mod = place.mod;
        p.flag = place.flag;
        p.section = place.section;
        return p;
    }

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
