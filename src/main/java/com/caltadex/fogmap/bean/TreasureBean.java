/*
 * Holds one treasure entry: name, province, colorStr and desc come from the constructor, while
 * four patch counts, jinbiType, jinbiNum, an isHecheng flag, isShow and pinyin are set afterwards.
 * getColor, getJinbiType and getJinbiNum answer from colorStr whenever it is one of five fixed
 * words, so their own fields and setters only matter for any other word. colorStr must be non-null
 * before those three getters run, since each calls equals on it.
 */
package com.caltadex.fogmap.bean;

import android.graphics.Color;

public class TreasureBean {
    private int color;
    private String colorStr;
    private String desc;
    private String name;
    private int patch0;
    private int patch1;
    private int patch2;
    private int patch3;
    private int jinbiType;
    private int jinbiNum;
    /**
     * isHecheng starts false and isShow starts at 1; the int fields above read 0 until set.
     */
    private boolean isHecheng = false;
    private String province;
    private int isShow = 1;
    private String pinyin;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isHecheng() {
        return isHecheng;
    }

    public void setHecheng(boolean hecheng) {
        isHecheng = hecheng;
    }

    /**
     * "绿" and "白" give 1, while "蓝", "紫" and "橙" give 2; any other word falls back to the
     * jinbiType field, which is 0 unless setJinbiType ran.
     */
    public int getJinbiType() {

        if (colorStr.equals("绿")) {
            return 1;
        } else if (colorStr.equals("蓝")) {
            return 2;
        } else if (colorStr.equals("紫")) {
            return 2;
        } else if (colorStr.equals("橙")) {
            return 2;
        } else if (colorStr.equals("白")) {
            return 1;
        }

        return jinbiType;
    }

    public void setJinbiType(int jinbiType) {
        this.jinbiType = jinbiType;
    }

    /**
     * Amounts per word: "蓝" and "白" give 500, "绿" and "紫" give 1000, "橙" gives 3000, otherwise
     * jinbiNum; so a "紫" entry reports type 2 and amount 1000 whatever was set.
     */
    public int getJinbiNum() {
        if (colorStr.equals("绿")) {
            return 1000;
        } else if (colorStr.equals("蓝")) {
            return 500;
        } else if (colorStr.equals("紫")) {
            return 1000;
        } else if (colorStr.equals("橙")) {
            return 3000;
        } else if (colorStr.equals("白")) {
            return 500;
        }
        return jinbiNum;
    }

    public void setJinbiNum(int jinbiNum) {
        this.jinbiNum = jinbiNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    /**
     * Parses a fixed hex string per word with Color.parseColor, e.g. "橙" gives the packed int of
     * #f38610; other words return the color field, 0 unless setColor ran.
     */
    public int getColor() {

        if (colorStr.equals("绿")) {
            return Color.parseColor("#098703");
        } else if (colorStr.equals("蓝")) {
            return Color.parseColor("#1365fb");
        } else if (colorStr.equals("紫")) {
            return Color.parseColor("#b20de2");
        } else if (colorStr.equals("橙")) {
            return Color.parseColor("#f38610");
        } else if (colorStr.equals("白")) {
            return Color.parseColor("#000000");
        }
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPatch0() {
        return patch0;
    }

    public void setPatch0(int patch0) {
        this.patch0 = patch0;
    }

    public int getPatch1() {
        return patch1;
    }

    public void setPatch1(int patch1) {
        this.patch1 = patch1;
    }

    public int getPatch2() {
        return patch2;
    }

    public void setPatch2(int patch2) {
        this.patch2 = patch2;
    }

    public int getPatch3() {
        return patch3;
    }

    public void setPatch3(int patch3) {
        this.patch3 = patch3;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public TreasureBean(String name, String province, String colorStr, String desc) {

        this.name = name;
        this.province = province;
        this.colorStr = colorStr;
        this.desc = desc;

    }
}
