/*
 * Data holder for one item whose name, image path and color getters compute values from other
 * fields instead of only returning what was set. getName works from subject, getImgPath from
 * pinyin and place, and getColor from quality. RespGetPatchName wraps one instance.
 */
package com.caltadex.fogmap.bean;

import android.graphics.Color;

public class PatchTongYong {

    private String id;
    private String subject;
    private String place;
    private String quality;
    private String belongCity;
    private String pinyin;
    private String name;
    private int color;
    private String imgPath;
    private int num;       //获得宝箱的数量

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Recomputes name from subject on every call and overwrites the field, so a value passed to
     * setName is not what this returns. Example: subject abc gives ab. An empty subject makes
     * substring(0, -1) throw, and a null subject throws NullPointerException.
     */
    public String getName() {
        name = subject.substring(0, subject.length() - 1);

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Places A to D pick the suffixes _000 to _003 under the xunbao asset folder, with pinyin as
     * the prefix; pinyin xyz with place B gives xyz_001.jpg. Any other place returns the last
     * stored imgPath unchanged, and a null place throws on equals.
     */
    public String getImgPath() {

        /**
         * 宝箱分4种
         */
        if (place.equals("A")) {
            imgPath = "file:///android_asset/xunbao/" + pinyin + "_000.jpg";
        }
        if (place.equals("B")) {
            imgPath = "file:///android_asset/xunbao/" + pinyin + "_001.jpg";
        }
        if (place.equals("C")) {
            imgPath = "file:///android_asset/xunbao/" + pinyin + "_002.jpg";
        }
        if (place.equals("D")) {
            imgPath = "file:///android_asset/xunbao/" + pinyin + "_003.jpg";
        }
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Each of the five listed quality strings returns its own parsed color. Any other quality
     * falls through to the color field from setColor, and a null quality throws.
     */
    public int getColor() {

        if (quality.equals("绿")) {
            return Color.parseColor("#098703");
        }
        if (quality.equals("蓝")) {
            return Color.parseColor("#1365FB");
        }
        if (quality.equals("紫")) {
            return Color.parseColor("#B20DE2");
        }
        if (quality.equals("橙")) {
            return Color.parseColor("#F38610");
        }
        if (quality.equals("白")){
            return Color.parseColor("#000000");
        }

        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getBelongCity() {
        return belongCity;
    }

    public void setBelongCity(String belongCity) {
        this.belongCity = belongCity;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
