/*
 * Mutable data holder that groups an int result code with one CurrentBean and one NearBean; every
 * field has a plain getter and setter, and nothing is checked or derived.
 */
package com.caltadex.fogmap.bean.quanmin;

public class NearGeziBean {


    /**
     * current and near stay null until their setters run, while resCode starts at 0, so readers
     * must null-check the nested beans.
     */
    private CurrentBean current;
    private NearBean near;
    private int resCode;

    public CurrentBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public NearBean getNear() {
        return near;
    }

    public void setNear(NearBean near) {
        this.near = near;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    /**
     * Holds two counts, a price and three display strings for one entry; all three int fields read
     * 0 until set.
     */
    public static class CurrentBean {


        private int currentCount;
        private String gName;
        private int maxCount;
        private int price;
        private String showName;
        private String showPic1;

        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        /**
         * java.beans introspection reports this getter as property GName rather than gName, so
         * code keyed on bean properties and code keyed on field names see different keys.
         */
        public String getGName() {
            return gName;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getShowPic1() {
            return showPic1;
        }

        public void setShowPic1(String showPic1) {
            this.showPic1 = showPic1;
        }
    }

    /**
     * Holds two strings, w1n1 and w2n1, both null until set.
     */
    public static class NearBean {


        private String w1n1;
        private String w2n1;

        public String getW1n1() {
            return w1n1;
        }

        public void setW1n1(String w1n1) {
            this.w1n1 = w1n1;
        }

        public String getW2n1() {
            return w2n1;
        }

        public void setW2n1(String w2n1) {
            this.w2n1 = w2n1;
        }
    }


}
