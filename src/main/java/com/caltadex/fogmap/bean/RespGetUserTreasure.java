/*
 * Response object carrying two lists beside the inherited BaseResponseParams fields: TreasurePatch
 * entries under my and TreasureBaowu entries under all.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetUserTreasure extends BaseResponseParams {
    private List<TreasurePatch> my;
    private List<TreasureBaowu> all;

    public List<TreasurePatch> getMy() {
        return my;
    }

    public void setMy(List<TreasurePatch> my) {
        this.my = my;
    }

    public List<TreasureBaowu> getAll() {
        return all;
    }

    public void setAll(List<TreasureBaowu> all) {
        this.all = all;
    }
}
