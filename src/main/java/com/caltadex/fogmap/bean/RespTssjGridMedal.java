/*
 * Response object adding one list of TssjGridMedal, named data, to the inherited
 * BaseResponseParams fields.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespTssjGridMedal extends BaseResponseParams {
    private List<TssjGridMedal> data;

    public List<TssjGridMedal> getData() {
        return data;
    }

    public void setData(List<TssjGridMedal> data) {
        this.data = data;
    }
}
