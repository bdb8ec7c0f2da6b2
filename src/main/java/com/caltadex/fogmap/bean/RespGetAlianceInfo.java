/*
 * Response whose data field holds one GetAlianceInfoBean. That bean groups month and day flourish
 * counts, user and grid counts, a grid total price, one WelfareAlliance and a list of
 * AnnouncementAlliance entries. The three nested classes hold plain fields with getters and
 * setters and no logic. They are inner, non-static classes, so creating one with new needs an
 * enclosing RespGetAlianceInfo instance.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetAlianceInfo extends BaseResponseParams {

    private GetAlianceInfoBean data;

    public GetAlianceInfoBean getData() {
        return data;
    }

    public void setData(GetAlianceInfoBean data) {
        this.data = data;
    }

    public class GetAlianceInfoBean {

        private int flourishMonth;
        private int flourishDay;
        private int userNum;
        private int gridNum;
        /**
         * An int of its own; it is not derived from gridNum here.
         */
        private int gridTotalPrice;
        private WelfareAlliance welfare;
        /**
         * May be null or empty depending on what was set; the getter returns the list as stored.
         */
        private List<AnnouncementAlliance> announcement;

        public WelfareAlliance getWelfare() {
            return welfare;
        }

        public void setWelfare(WelfareAlliance welfare) {
            this.welfare = welfare;
        }

        public int getUserNum() {
            return userNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public int getGridNum() {
            return gridNum;
        }

        public void setGridNum(int gridNum) {
            this.gridNum=gridNum;
        }

        public int getGridTotalPrice() {
            return gridTotalPrice;
        }

        public void setGridTotalPrice(int gridTotalPrice) {
            this.gridTotalPrice = gridTotalPrice;
        }


        public int getFlourishMonth() {
            return flourishMonth;
        }

        public void setFlourishMonth(int flourishMonth) {
            this.flourishMonth = flourishMonth;
        }

        public int getFlourishDay() {
            return flourishDay;
        }

        public void setFlourishDay(int flourishDay) {
            this.flourishDay = flourishDay;
        }

        public List<AnnouncementAlliance> getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(List<AnnouncementAlliance> announcement) {
            this.announcement = announcement;
        }


    }


    /**
     * Holds two texts, privateWelfare and publicWelfare, exactly as set.
     */
    public class WelfareAlliance{
        private String privateWelfare;
        private String publicWelfare;

        public String getPublicWelfare() {
            return publicWelfare;
        }

        public void setPublicWelfare(String publicWelfare) {
            this.publicWelfare = publicWelfare;
        }

        public String getPrivateWelfare() {
            return privateWelfare;
        }

        public void setPrivateWelfare(String privateWelfare) {
            this.privateWelfare = privateWelfare;
        }
    }
    /**
     * One announcement entry: a content text and an int alianceNum.
     */
    public class AnnouncementAlliance {

        private String content;
        private int alianceNum;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAlianceNum() {
            return alianceNum;
        }

        public void setAlianceNum(int alianceNum) {
            this.alianceNum = alianceNum;
        }
    }
}
