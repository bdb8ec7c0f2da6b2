/*
 * A LitePal model, so each field maps to a column of the card table and DataSupport supplies save,
 * find and delete. It keeps both the trip's date and time and the time of writing, plus an upload
 * flag. CalendarAdapter queries it by uid and reads cDate to mark days. DelCard has the same
 * fields, except that its flag is a String.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 心情小记（日志卡片）
 */
public class Card extends DataSupport {
    /**
     * LitePal treats the field named id as the row key.
     */
    private long id;
    /**
     * Stored as text and matched with "uid=?" in CalendarAdapter.
     */
    private String uid; // 用户id
    /**
     * An int key to the trip; nothing here checks that the trip exists.
     */
    private int section; // 对应的轨迹id
    private String date; // 轨迹日期
    private String time; // 轨迹时间
    private String week; // 星期
    /**
     * CalendarAdapter matches this text exactly against "yyyy-MM-dd" cell dates.
     */
    private String cDate; // 写日志的日期
    private String cTime; // 写日志的时间
    private String cWeek; // 写日志的星期
    private String content; // 内容
    private String weather; // 天气
    private String mood; // 心情
    private String label; // 标签
    private String startPos; // 起点
    private String endPos; // 终点
    /**
     * Several paths in one string; split on commas to get each.
     */
    private String img; // 图片路径，逗号分隔
    private String cover; // 封面图片
    /**
     * An int here but a String in DelCard, so copying between the two needs a conversion.
     */
    private int flag; // 0 没上传  1上传过了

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

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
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

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * The lowercase c after get follows the field name cDate.
     */
    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getcWeek() {
        return cWeek;
    }

    public void setcWeek(String cWeek) {
        this.cWeek = cWeek;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStartPos() {
        return startPos;
    }

    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }

    public String getEndPos() {
        return endPos;
    }

    public void setEndPos(String endPos) {
        this.endPos = endPos;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Like every setter here, the change reaches the table only after save().
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
