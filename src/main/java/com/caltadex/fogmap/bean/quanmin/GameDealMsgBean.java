/*
 * Holds a list of grid trade records along with a resCode. Each DataBean names the buyer by uid
 * and uname, the previous owner by belong and belongname, and the grid by gname. It also holds the
 * price paid as an int and two time strings. All fields have plain getters and setters, and there
 * is no logic.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * GetRecentlyTradeInfo 的返回：格子交易记录。resCode 621 表示没有记录。
 */
public class GameDealMsgBean {

    private int resCode;
    /**
     * Not initialised here, so it is null unless set; callers should check it before iterating.
     */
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
     * 一次交易：买家 uid/uname，原主人 belong/belongname，格子坐标 gname，成交价 paymoney，
     * 成交时间 paytime 和 datetime。
     */
    public static class DataBean {

        private int uid;
        private String uname;
        private int belong;
        private String belongname;
        private String gname;
        /**
         * An int, so the price carries no fractional part.
         */
        private int paymoney;
        /**
         * Both times are kept as the strings received and are never parsed, so any ordering or
         * formatting is left to the caller.
         */
        private String paytime;
        private String datetime;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getBelong() {
            return belong;
        }

        public void setBelong(int belong) {
            this.belong = belong;
        }

        public String getBelongname() {
            return belongname;
        }

        public void setBelongname(String belongname) {
            this.belongname = belongname;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public int getPaymoney() {
            return paymoney;
        }

        public void setPaymoney(int paymoney) {
            this.paymoney = paymoney;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
    }
}
