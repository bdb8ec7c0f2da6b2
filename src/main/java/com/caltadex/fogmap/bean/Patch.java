package com.caltadex.fogmap.bean;

/**
 * 宝物碎片，TreasurePatch 里的 patch。subject 是碎片名（宝物名加一个字），place 是 A~D 四个位置之一，
 * quality 是颜色名，belongCity 是出现的地方。
 */
public class Patch {
    /**
     * The subject is the treasure name plus one character. For example, a fragment of 长城 has a
     * three-character subject, and dropping its last character gives 长城 again.
     */
    private String subject;
    /**
     * All fields are Strings, so comparisons by place or quality must use equals, not ==.
     */
    private String place;
    private String quality;
    private String belongCity;
    private String pinyin;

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
