/*
 * Response carrying the inherited resCode and a data list of FanrongAllianceBean entries.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetChartInfo extends BaseResponseParams {

    private List<FanrongAllianceBean> data;

    public List<FanrongAllianceBean> getData() {
        return data;
    }

    public void setData(List<FanrongAllianceBean> data) {
        this.data = data;
    }

}
