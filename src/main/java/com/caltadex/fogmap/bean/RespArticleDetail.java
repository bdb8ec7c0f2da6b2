/*
 * Response carrying the inherited resCode and a data list of CommDataBean items, with no logic of
 * its own.
 */
package com.caltadex.fogmap.bean;

import com.caltadex.fogmap.bean.shequ.CommDataBean;

import java.util.List;

public class RespArticleDetail extends BaseResponseParams {


    private List<CommDataBean> data;

    public List<CommDataBean> getData() {
        return data;
    }

    public void setData(List<CommDataBean> data) {
        this.data = data;
    }
}
