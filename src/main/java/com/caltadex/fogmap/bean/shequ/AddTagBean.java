/*
 * Holds the reply to a label search by extending BaseResponseParams and adding one exact-match
 * label plus a list of other labels. The outer class and CurrentSelectBean have only getters, so
 * those values can be filled only reflectively.
 */
package com.caltadex.fogmap.bean.shequ;

import com.caltadex.fogmap.bean.BaseResponseParams;

import java.util.List;

/**
 * SelectLabel（按输入查标签）的回复：currentSelect 是输入的文字本身对应的标签，
 * labels 是含有这段文字的其他标签。
 */
public class AddTagBean extends BaseResponseParams {

    private CurrentSelectBean currentSelect;
    private List<LabelsBean> labels;

    public CurrentSelectBean getCurrentSelect() {
        return currentSelect;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    /**
     * allowCreate 为 1 时这个标签还不存在，可以创建
     */
    public static class CurrentSelectBean {
        private int id;
        private String labelContent;
        /**
         * Compared as an int; it is 0 when not set, which is not the value that allows creation.
         */
        private int allowCreate;

        public int getId() {
            return id;
        }

        public String getLabelContent() {
            return labelContent;
        }

        public int getAllowCreate() {
            return allowCreate;
        }
    }

    public static class LabelsBean {
        private int id;
        private String labelContent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabelContent() {
            return labelContent;
        }

        public void setLabelContent(String labelContent) {
            this.labelContent = labelContent;
        }
    }
}
