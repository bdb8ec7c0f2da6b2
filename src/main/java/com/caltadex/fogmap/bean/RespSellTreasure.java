/*
 * Response object adding one list of PatchTongYong, named data, to the inherited
 * BaseResponseParams fields.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespSellTreasure extends BaseResponseParams {
    private List<PatchTongYong> data;

    public List<PatchTongYong> getData() {
        return data;
    }

    public void setData(List<PatchTongYong> data) {
        this.data = data;
    }
}
