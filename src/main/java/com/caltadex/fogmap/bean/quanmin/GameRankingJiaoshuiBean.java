/*
 * Holds the watering ranking reply: resCode, the caller's entry under the field my, and the ranked
 * list all. Unlike the other ranking replies, the caller's entry is named my rather than usr, so
 * its getter is getMy. payMoneyTotal is a String in both nested types.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * 浇水排行（GetRankList type 8）的回复：my 是自己（row 为 0 表示 200 名以外），all 是排行。
 */
public class GameRankingJiaoshuiBean {

    private int resCode;
    /**
     * Null unless set; check it before reading row.
     */
    private UsrBean my;
    private List<AllBean> all;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public UsrBean getMy() {
        return my;
    }

    public void setMy(UsrBean my) {
        this.my = my;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public void setAll(List<AllBean> all) {
        this.all = all;
    }

    /**
     * 自己的名次 row 和 payMoneyTotal，按收到的文字显示。
     */
    public static class UsrBean {

        private String name;
        private String avatar;
        /**
         * Check the 0 case before display, since 0 is also the value left when the field is never
         * set.
         */
        private int row;
        /**
         * Kept as text, so it is displayed as given and must be parsed before any arithmetic or
         * numeric sort.
         */
        private String payMoneyTotal;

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

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public String getPayMoneyTotal() {
            return payMoneyTotal;
        }

        public void setPayMoneyTotal(String payMoneyTotal) {
            this.payMoneyTotal = payMoneyTotal;
        }
    }

    /**
     * 排行中的一位玩家和他的 payMoneyTotal。
     */
    public static class AllBean {

        private String name;
        private String avatar;
        /**
         * Same String form as UsrBean.payMoneyTotal, so both can be shown side by side without
         * conversion.
         */
        private String payMoneyTotal;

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

        public String getPayMoneyTotal() {
            return payMoneyTotal;
        }

        public void setPayMoneyTotal(String payMoneyTotal) {
            this.payMoneyTotal = payMoneyTotal;
        }
    }
}
