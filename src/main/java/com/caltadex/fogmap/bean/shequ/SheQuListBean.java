/*
 * Mutable data holder for an int result code, a list of HotLabelsBean entries and four separate
 * lists that share the element type CommDataBean.
 */
package com.caltadex.fogmap.bean.shequ;

import java.util.List;

public class SheQuListBean {


    private int resCode;
    private List<HotLabelsBean> hotLabels;
    /**
     * theBest, commData, gridOwners and onTop are independent lists of one element type; each is
     * null until its setter runs, and each getter returns the stored list itself.
     */
    private List<CommDataBean> theBest;
    private List<CommDataBean> commData;
    private List<CommDataBean> gridOwners;
    private List<CommDataBean> onTop;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public List<CommDataBean> getCommData() {
        return commData;
    }

    public void setCommData(List<CommDataBean> commData) {
        this.commData = commData;
    }

    public List<CommDataBean> getGridOwners() {
        return gridOwners;
    }

    public void setGridOwners(List<CommDataBean> gridOwners) {
        this.gridOwners = gridOwners;
    }

    public List<HotLabelsBean> getHotLabels() {
        return hotLabels;
    }

    public void setHotLabels(List<HotLabelsBean> hotLabels) {
        this.hotLabels = hotLabels;
    }

    public List<CommDataBean> getOnTop() {
        return onTop;
    }

    public void setOnTop(List<CommDataBean> onTop) {
        this.onTop = onTop;
    }

    public List<CommDataBean> getTheBest() {
        return theBest;
    }

    public void setTheBest(List<CommDataBean> theBest) {
        this.theBest = theBest;
    }

    /**
     * One label: its text, an int id and an int usage total; labelId and useTotal read 0 until
     * set.
     */
    public static class HotLabelsBean {


        private String labelContent;
        private int labelId;
        private int useTotal;

        public String getLabelContent() {
            return labelContent;
        }

        public void setLabelContent(String labelContent) {
            this.labelContent = labelContent;
        }

        public int getLabelId() {
            return labelId;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        public int getUseTotal() {
            return useTotal;
        }

        public void setUseTotal(int useTotal) {
            this.useTotal = useTotal;
        }
    }

}
