/*
 * Holds the hot-label reply as a list of entries, each pairing a numeric id with its display text;
 * values are only read through getters.
 */
package com.caltadex.fogmap.bean.shequ;

import com.caltadex.fogmap.bean.BaseResponseParams;

import java.util.List;

/**
 * GetHotLabelsLimit40 的回复：热门标签
 */
public class HotTagBean extends BaseResponseParams {

    /**
     * Nothing here gives a default, so callers see null until it is filled.
     */
    private List<LabelsBean> labels;

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public static class LabelsBean {
        private int labelId;
        private String labelContent;

        public int getLabelId() {
            return labelId;
        }

        public String getLabelContent() {
            return labelContent;
        }
    }
}
