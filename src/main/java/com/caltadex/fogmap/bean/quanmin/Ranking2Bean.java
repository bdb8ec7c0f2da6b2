/*
 * Holds the type 2 grid ranking reply: a resCode and a list of DataBean, one per grid. Each entry
 * carries a uid, two name fields, an avatar, the grid coordinates, an int price and two picture
 * fields. There is no separate entry for the caller.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * GetRankList type 2 的回复：data 是格子排行，第一名的主人可以换封面。
 */
public class Ranking2Bean {

    private int resCode;
    private List<DataBean> data;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个格子：gridName 坐标，pic1 格子图片（为空时显示 avatar），pic2 第一名的封面图片。
     */
    public static class DataBean {

        private int uid;
        /**
         * name and userName are separate fields filled independently; neither falls back to the
         * other.
         */
        private String name;
        private String userName;
        private String avatar;
        private String gridName;
        private int price;
        /**
         * Nothing here applies the avatar fallback; a caller must test pic1 for null or empty
         * itself and then use avatar.
         */
        private String pic1;
        private String pic2;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }
    }
}
