/*
 * Holds the grid total price ranking reply: resCode, the caller's entry usr and the ranked list
 * all. Both nested types keep priceTotle as a String, so totals are never summed or compared as
 * numbers here. UsrBean adds row, and AllBean adds uid, name, avatar and a picture field.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * 格子总价排行（GetRankList type 3）的回复：usr 是自己（未上榜时为空），all 是排行。
 */
public class GameRankingGeziPriceBean {

    private int resCode;
    /**
     * Null when absent, so check it before reading row or priceTotle.
     */
    private UsrBean usr;
    private List<AllBean> all;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public UsrBean getUsr() {
        return usr;
    }

    public void setUsr(UsrBean usr) {
        this.usr = usr;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public void setAll(List<AllBean> all) {
        this.all = all;
    }

    /**
     * 自己的名次 row 和格子总价，总价按收到的文字显示。
     */
    public static class UsrBean {

        /**
         * A String, so sorting or comparing totals needs parsing first, because text order differs
         * from number order, e.g. "900" sorts after "1000".
         */
        private String priceTotle;
        private int row;

        public String getPriceTotle() {
            return priceTotle;
        }

        public void setPriceTotle(String priceTotle) {
            this.priceTotle = priceTotle;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }
    }

    /**
     * 排行中的一位玩家：格子总价，第一名的封面图片 picInRedis1。
     */
    public static class AllBean {

        /**
         * The only id in this reply; UsrBean has none, so the caller's own entry cannot be matched
         * against all by uid.
         */
        private int uid;
        private String name;
        private String avatar;
        private String priceTotle;
        /**
         * Stored as given; nothing here loads it.
         */
        private String picInRedis1;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPriceTotle() {
            return priceTotle;
        }

        public void setPriceTotle(String priceTotle) {
            this.priceTotle = priceTotle;
        }

        public String getPicInRedis1() {
            return picInRedis1;
        }

        public void setPicInRedis1(String picInRedis1) {
            this.picInRedis1 = picInRedis1;
        }
    }
}
