/*
 * Holds the signed-in user's profile, rank, totals and bound third-party accounts as a plain
 * Gson-mapped bean. The annotations let one class read both the stored form and server replies:
 * Gson writes "uid", "name" and "levelpercent" and accepts the listed alternates on read. Most
 * fields have a getter and setter. connecting and untreated can only be set, and levelPercent can
 * only be read, so levelPercent is filled only by parsing.
 */
package com.caltadex.fogmap.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as Config keeps it in the "User" preferences (Config.saveUser / getUser). A
 * signed-out user has uid "-1". The *Origin fields hold the bound platform name ("qq", "weibo",
 * "weixin") or "", and the *Name fields that account's user name. Server replies name the id
 * "userid" and the name "username"; both are accepted when parsed with Gson.
 */
public class User {

    /**
     * Gson writes this key as "uid" and reads either "uid" or "userid"; if a reply holds both, the
     * one processed last wins.
     */
    @SerializedName(value = "uid", alternate = {"userid"})
    private String uid;
    private String unionid;
    /**
     * Same scheme as uid: written as "name", read from either "name" or "username".
     */
    @SerializedName(value = "name", alternate = {"username"})
    private String name;
    private String phone;
    private String token;
    private String avatar;
    private String level;
    private String area;
    private String ranking;
    private String rankingnumber;
    private String city;
    /**
     * Plain ints, so when a key is missing during parsing the value stays 0 instead of becoming
     * null.
     */
    private int distance;
    private int hour;
    /**
     * These two have setters but no getters, so after being set they are visible only to code that
     * reads the fields directly, such as Gson when serializing.
     */
    private int connecting;
    private int untreated;
    /**
     * The JSON key is all lower case while the field is camel case. Without this annotation Gson
     * would look for "levelPercent" and the field would stay 0.
     */
    @SerializedName("levelpercent")
    private int levelPercent;
    /**
     * Stays null when the key is absent during Gson parsing, so callers check for null before
     * iterating.
     */
    private List<Connection> connection;
    /**
     * The accessors spell QQ in capitals (getQQOrigin), but Gson matches JSON keys to field names,
     * so the stored key is qqOrigin.
     */
    private String qqOrigin;
    private String sinaOrigin;
    private String weixinOrigin;
    private String qqName;
    private String sinaName;
    /**
     * Gson uses this exact field name as the JSON key, because no annotation renames it.
     */
    private String weinxinName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getRankingnumber() {
        return rankingnumber;
    }

    public void setRankingnumber(String rankingnumber) {
        this.rankingnumber = rankingnumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setConnecting(int connecting) {
        this.connecting = connecting;
    }

    public void setUntreated(int untreated) {
        this.untreated = untreated;
    }

    public int getLevelPercent() {
        return levelPercent;
    }

    public List<Connection> getConnection() {
        return connection;
    }

    public void setConnection(List<Connection> connection) {
        this.connection = connection;
    }

    public String getQQOrigin() {
        return qqOrigin;
    }

    public void setQQOrigin(String qqOrigin) {
        this.qqOrigin = qqOrigin;
    }

    public String getSinaOrigin() {
        return sinaOrigin;
    }

    public void setSinaOrigin(String sinaOrigin) {
        this.sinaOrigin = sinaOrigin;
    }

    public String getWeixinOrigin() {
        return weixinOrigin;
    }

    public void setWeixinOrigin(String weixinOrigin) {
        this.weixinOrigin = weixinOrigin;
    }

    public String getQQName() {
        return qqName;
    }

    public void setQQName(String qqName) {
        this.qqName = qqName;
    }

    public String getSinaName() {
        return sinaName;
    }

    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }

    public String getWeinxinName() {
        return weinxinName;
    }

    public void setWeinxinName(String weinxinName) {
        this.weinxinName = weinxinName;
    }
}
