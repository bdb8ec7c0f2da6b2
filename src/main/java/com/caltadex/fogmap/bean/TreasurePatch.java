/*
 * Pairs a Patch with a count num and a belongType string, plus an isHeCheng flag and an isShow
 * value; every accessor just stores or returns its field.
 */
package com.caltadex.fogmap.bean;

public class TreasurePatch {
    private Patch patch;
    private int num;
    private String belongType;
    /**
     * Defaults are isHeCheng false and isShow 1 until a setter changes them.
     */
    private boolean isHeCheng = false;
    private int isShow = 1;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public boolean isHeCheng() {
        return isHeCheng;
    }

    public void setHeCheng(boolean heCheng) {
        isHeCheng = heCheng;
    }

    public Patch getPatch() {
        return patch;
    }

    public void setPatch(Patch patch) {
        this.patch = patch;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }
}
