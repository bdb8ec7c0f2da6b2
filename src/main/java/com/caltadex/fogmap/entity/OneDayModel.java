/*
 * Bundles one day's trips with totals for distance, time and speed. Every field except
 * formattedTime has only a setter, so values are filled in elsewhere and only the date text can be
 * read back through this class.
 */
package com.caltadex.fogmap.entity;

import java.util.List;

/**
 * 一天的行程汇总
 */
public class OneDayModel {
    private List<Trip> tripList; // 当天的行程
    /**
     * A double even though it holds whole seconds, while Place.timestamp is a long.
     */
    private double timestamp; // 当天0点的时间戳（秒）
    private long total_distance; // 移动的总距离（米）
    private long total_time; // 移动的总时长（秒）
    /**
     * A long cannot hold a fraction, so 1500 m over 600 s (2.5 m/s) has to be stored as 2 or 3 by
     * whoever sets it.
     */
    private long speed; // 平均速度（米/秒）
    private String formattedTime; // 日期 yyyy-MM-dd

    public void setTripList(List<Trip> tripList) {
        this.tripList = tripList;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal_distance(long total_distance) {
        this.total_distance = total_distance;
    }

    public void setTotal_time(long total_time) {
        this.total_time = total_time;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }
}
