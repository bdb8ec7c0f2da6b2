/*
 * Response carrying the inherited resCode and a data list of GetPrivateMailDetail entries.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetPrivateMailDetail extends BaseResponseParams {

    private List<GetPrivateMailDetail> data;

    public List<GetPrivateMailDetail> getData() {
        return data;
    }

    public void setData(List<GetPrivateMailDetail> data) {
        this.data = data;
    }
}
