/*
 * Flat Serializable record of String values: an id, uid, flag and time, plus fields grouped by the
 * prefixes xingcheng, mood and tingliu, each group with its own text, image and time or address.
 * No value is parsed or checked, so times and positions pass through exactly as set, null
 * included.
 */
package com.caltadex.fogmap.entity;

import java.io.Serializable;

public class Trail implements Serializable{
    /**
     * A fixed ID keeps Java serialization matching across builds while fields stay compatible;
     * without it the JVM would derive a new ID from the class shape and reject older streams.
     */
    private static final long serialVersionUID = 1L;

    private String flag; // 轨迹标识

    /**
     * id and uid are separate Strings; nothing here links or validates them.
     */
    private String id;

    private String time;

    private String xingcheng;

    private String xingcheng_time;

    /**
     * startpos and endpos are plain Strings; callers must parse whatever format they hold.
     */
    private String startpos;

    private String endpos;

    private String xingcheng_img;

    private String xingcheng_mood;

    private String xingcheng_mood_img;

    private String mood_address;

    private String mood;

    private String mood_img;

    private String tingliu_address;

    /**
     * The spelling xingqing here differs from xinqing in the next field; any lookup by field or
     * accessor name must use each as written.
     */
    private String tingliu_xingqing_mood;

    private String tingliu_xinqing_img;

    /**
     * Kept as text like time and xingcheng_time, so sorting by it needs a parse first.
     */
    private String tingliu_time;

    private String uid;

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getXingcheng() {
        return xingcheng;
    }

    public void setXingcheng(String xingcheng) {
        this.xingcheng = xingcheng;
    }

    public String getXingcheng_time() {
        return xingcheng_time;
    }

    public void setXingcheng_time(String xingcheng_time) {
        this.xingcheng_time = xingcheng_time;
    }

    public String getStartpos() {
        return startpos;
    }

    public void setStartpos(String startpos) {
        this.startpos = startpos;
    }

    public String getEndpos() {
        return endpos;
    }

    public void setEndpos(String endpos) {
        this.endpos = endpos;
    }

    public String getXingcheng_img() {
        return xingcheng_img;
    }

    public void setXingcheng_img(String xingcheng_img) {
        this.xingcheng_img = xingcheng_img;
    }

    public String getXingcheng_mood() {
        return xingcheng_mood;
    }

    public void setXingcheng_mood(String xingcheng_mood) {
        this.xingcheng_mood = xingcheng_mood;
    }

    public String getXingcheng_mood_img() {
        return xingcheng_mood_img;
    }

    public void setXingcheng_mood_img(String xingcheng_mood_img) {
        this.xingcheng_mood_img = xingcheng_mood_img;
    }

    public String getMood_address() {
        return mood_address;
    }

    public void setMood_address(String mood_address) {
        this.mood_address = mood_address;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getMood_img() {
        return mood_img;
    }

    public void setMood_img(String mood_img) {
        this.mood_img = mood_img;
    }

    public String getTingliu_address() {
        return tingliu_address;
    }

    public void setTingliu_address(String tingliu_address) {
        this.tingliu_address = tingliu_address;
    }

    public String getTingliu_xingqing_mood() {
        return tingliu_xingqing_mood;
    }

    public void setTingliu_xingqing_mood(String tingliu_xingqing_mood) {
        this.tingliu_xingqing_mood = tingliu_xingqing_mood;
    }

    public String getTingliu_xinqing_img() {
        return tingliu_xinqing_img;
    }

    public void setTingliu_xinqing_img(String tingliu_xinqing_img) {
        this.tingliu_xinqing_img = tingliu_xinqing_img;
    }

    public String getTingliu_time() {
        return tingliu_time;
    }

    public void setTingliu_time(String tingliu_time) {
        this.tingliu_time = tingliu_time;
    }

    /**
     * Static accessor for the constant; it has no effect on serialization itself.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
