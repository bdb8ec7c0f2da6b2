/*
 * Describes one run of places that share a state, with start and end times, addresses, distance
 * and duration. Only mod, distance, startTime and endTime have getters. Values given to the uid,
 * address, invertal and places setters cannot be read back through this class.
 */
package com.caltadex.fogmap.entity;

import java.util.List;

/**
 * 一段行程：同一种状态（静止或移动）的连续地点
 */
public class Trip {
    /**
     * mod is meant to hold one of these three; Status_Absence marks a placeholder for an empty
     * day, not a real segment.
     */
    public static final int Status_Standing = 0; // 静止
    public static final int Status_Moving = 1; // 移动
    public static final int Status_Absence = 2; // 当天没有数据

    private String uid; // 用户id
    /**
     * Holds a Status_ constant, while Place.mod uses 0, 1 and -1, so a Place mod of -1 has no
     * matching constant here.
     */
    private int mod; // 行程状态
    private long distance; // 距离（米）
    private String startAddress; // 起点地址
    private String endAddress; // 终点地址
    private double startTime; // 开始时间（秒）
    private double endTime; // 结束时间（秒）
    /**
     * Set independently of startTime and endTime. A start of 3600 and an end of 5400 would give
     * 1800 if derived, but nothing here enforces that.
     */
    private double invertal; // 时长（秒）
    private List<Place> places; // 行程上的地点

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMod() {
        return mod;
    }

    public void setMod(int mod) {
        this.mod = mod;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setInvertal(double invertal) {
        this.invertal = invertal;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }
}
