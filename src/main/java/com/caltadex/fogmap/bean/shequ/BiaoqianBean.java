/*
 * Holds the list of fixed labels, each an id and text, on top of BaseResponseParams; there are
 * getters only, so the values are filled reflectively.
 */
package com.caltadex.fogmap.bean.shequ;

import com.caltadex.fogmap.bean.BaseResponseParams;

import java.util.List;

/**
 * GetTssjLabel 的回复：发印象时可选的固定标签
 */
public class BiaoqianBean extends BaseResponseParams {

    private List<LabelsBean> labels;

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public static class LabelsBean {
        private int id;
        private String labelContent;

        public int getId() {
            return id;
        }

        public String getLabelContent() {
            return labelContent;
        }
    }
}
