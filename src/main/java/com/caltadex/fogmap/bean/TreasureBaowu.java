/*
 * A combined treasure holding the fragment list it was made from and the name of its picture.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * 已合成的宝物，RespGetUserTreasure 的 all 里的一项。patch 是合成它的碎片，pinyin 是图片名，
 * isShow 为 0 表示还没有提示过。
 */
public class TreasureBaowu {
    private List<TreasurePatch> patch;
    private String pinyin;
    /**
     * Starts at 1, so an object never given a value counts as already shown. Only an explicit 0
     * marks it as not yet prompted.
     */
    private int isShow = 1;

    public List<TreasurePatch> getPatch() {
        return patch;
    }

    public void setPatch(List<TreasurePatch> patch) {
        this.patch = patch;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
