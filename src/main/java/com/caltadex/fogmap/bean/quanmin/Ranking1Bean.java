/*
 * Holds the type 1 grid ranking reply: resCode, the caller's entry usr and the ranked list all.
 * UsrBean has the fields of AllBean (name, avatar, grid, totleAssets) plus last and now, the
 * previous and current places, from which a caller can tell a rise or a drop. No method here
 * computes anything.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * 格子排行（GetRankList type 1）的回复：usr 是自己（没有格子时为空），all 是排行。
 */
public class Ranking1Bean {

    private int resCode;
    /**
     * Null when absent, so check it before reading now or last.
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
     * 自己的名次：last 上次名次，now 当前名次，名次越小越靠前。
     */
    public static class UsrBean {

        private String name;
        private String avatar;
        private int grid;
        /**
         * Held as an int here, while the price ranking keeps its totals as strings.
         */
        private int totleAssets;
        /**
         * With last 5 and now 2 the user moved up three places; equal values mean no change.
         */
        private int last;
        private int now;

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

        public int getGrid() {
            return grid;
        }

        public void setGrid(int grid) {
            this.grid = grid;
        }

        public int getTotleAssets() {
            return totleAssets;
        }

        public void setTotleAssets(int totleAssets) {
            this.totleAssets = totleAssets;
        }

        public int getLast() {
            return last;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public int getNow() {
            return now;
        }

        public void setNow(int now) {
            this.now = now;
        }
    }

    /**
     * 排行中的一位玩家：格子数和总资产。
     */
    public static class AllBean {

        private String name;
        private String avatar;
        /**
         * grid and totleAssets mirror UsrBean, but the classes are separate, so a UsrBean cannot
         * be added to the all list.
         */
        private int grid;
        private int totleAssets;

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

        public int getGrid() {
            return grid;
        }

        public void setGrid(int grid) {
            this.grid = grid;
        }

        public int getTotleAssets() {
            return totleAssets;
        }

        public void setTotleAssets(int totleAssets) {
            this.totleAssets = totleAssets;
        }
    }
}
