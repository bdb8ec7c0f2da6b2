/*
 * Holds one grid medal: three input values (title, data, detail) and four display values (level,
 * remaining text, description, picture link). The class computes none of them itself; every field
 * has a plain getter and setter.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * 格子成就（勋章）。服务器给 title、data（当前累计值）和 detail（各级的门槛，从低到高）；
 * level、shengyu、desc、picUrl 由 GeZiAccomplishFragment 算出后填上。
 */
public class TssjGridMedal {
    private String title;
    private int data;
    /**
     * Stored and returned as the same list object, not a copy, so changes made through the getter
     * affect this medal.
     */
    private List<Integer> detail;
    private int level;      // 0 未获得，1~5 级
    /**
     * Kept as text rather than a number, so it is shown exactly as it was set.
     */
    private String shengyu; // 距下一级剩余
    private String desc;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public List<Integer> getDetail() {
        return detail;
    }

    public void setDetail(List<Integer> detail) {
        this.detail = detail;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getShengyu() {
        return shengyu;
    }

    public void setShengyu(String shengyu) {
        this.shengyu = shengyu;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
