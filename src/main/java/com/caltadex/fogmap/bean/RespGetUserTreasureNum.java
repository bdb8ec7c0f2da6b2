/*
 * Response object that adds one list of TreasureTypeBean entries, named type, to the inherited
 * BaseResponseParams fields.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetUserTreasureNum extends BaseResponseParams {
    private List<TreasureTypeBean> type;

    public List<TreasureTypeBean> getType() {
        return type;
    }

    public void setType(List<TreasureTypeBean> type) {
        this.type = type;
    }
}
