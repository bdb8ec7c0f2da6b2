/*
 * Response carrying the inherited resCode, an int thisTotle and a data list of FogDownloadBean
 * items. thisTotle is a separate field and is not computed from the list size.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespFogDownload extends BaseResponseParams {

    private int thisTotle;
    private List<FogDownloadBean> data;

    public List<FogDownloadBean> getData() {
        return data;
    }

    public void setData(List<FogDownloadBean> data) {
        this.data = data;
    }

    public int getThisTotle() {
        return thisTotle;
    }

    public void setThisTotle(int thisTotle) {
        this.thisTotle = thisTotle;
    }
}
