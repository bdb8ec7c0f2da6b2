/*
 * Response object that adds three values to the inherited BaseResponseParams fields: an int
 * littleRedDot, a list of MyLabelContent under hotLabels, and a list of CommDataBean under data.
 */
package com.caltadex.fogmap.bean;

import com.caltadex.fogmap.bean.shequ.CommDataBean;

import java.util.List;

public class RespPublicSquare extends BaseResponseParams {
    /**
     * Plain int, so it reads 0 until setLittleRedDot is called.
     */
    private int littleRedDot;
    private List<MyLabelContent> hotLabels;
    private List<CommDataBean> data;

    public List<MyLabelContent> getHotLabels() {
        return hotLabels;
    }

    public void setHotLabels(List<MyLabelContent> hotLabels) {
        this.hotLabels = hotLabels;
    }

    public int getLittleRedDot() {
        return littleRedDot;
    }

    public void setLittleRedDot(int littleRedDot) {
        this.littleRedDot = littleRedDot;
    }

    public List<CommDataBean> getData() {
        return data;
    }

    public void setData(List<CommDataBean> data) {
        this.data = data;
    }
}
