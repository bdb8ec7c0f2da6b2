/*
 * Response carrying the inherited resCode plus an int labelPrimaryKey and a labelContent string,
 * handled only through plain getters and setters.
 */
package com.caltadex.fogmap.bean;

public class RespCreateLabel extends BaseResponseParams {

    private int labelPrimaryKey;
    private String labelContent;

    public int getLabelPrimaryKey() {
        return labelPrimaryKey;
    }

    public void setLabelPrimaryKey(int labelPrimaryKey) {
        this.labelPrimaryKey = labelPrimaryKey;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String labelContent) {
        this.labelContent = labelContent;
    }
}
