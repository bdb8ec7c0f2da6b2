/*
 * Response object that adds three int counters (wishPoolForFree, luckNum, diamondNum), a list of
 * strings under data and a single string epicPatch to the inherited BaseResponseParams fields.
 * Each value is stored and returned as is, with no checks or derived results.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespWishPoolBean extends BaseResponseParams {
    /**
     * These ints read 0 until set, while data and epicPatch stay null until their setters run.
     */
    private int wishPoolForFree;
    private int luckNum;
    private int diamondNum;
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    private String epicPatch;

    public String getEpicPatch() {
        return epicPatch;
    }

    public void setEpicPatch(String epicPatch) {
        this.epicPatch = epicPatch;
    }

    public int getWishPoolForFree() {
        return wishPoolForFree;
    }

    public void setWishPoolForFree(int wishPoolForFree) {
        this.wishPoolForFree = wishPoolForFree;
    }

    public int getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(int luckNum) {
        this.luckNum = luckNum;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }
}
