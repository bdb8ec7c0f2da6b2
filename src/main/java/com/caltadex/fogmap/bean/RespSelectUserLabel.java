/*
 * Response object adding one list of MyLabelContent, named data, to the inherited
 * BaseResponseParams fields.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespSelectUserLabel extends BaseResponseParams {
    private List<MyLabelContent> data;

    public List<MyLabelContent> getData() {
        return data;
    }

    public void setData(List<MyLabelContent> data) {
        this.data = data;
    }
}
