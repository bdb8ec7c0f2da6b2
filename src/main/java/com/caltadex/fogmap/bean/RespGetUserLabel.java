/*
 * Response object holding a list of MyLabelContent entries, added to whatever fields
 * BaseResponseParams already carries.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetUserLabel extends BaseResponseParams {
    private List<MyLabelContent> labelContent;

    public List<MyLabelContent> getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(List<MyLabelContent> labelContent) {
        this.labelContent = labelContent;
    }
}
