/*
 * Holds the grid count ranking reply: a resCode, the caller's own entry in usr and the ranked list
 * in all. UsrBean repeats the name, avatar and grid total of AllBean and adds row, the caller's
 * place. The two types share no code.
 */
package com.caltadex.fogmap.bean.quanmin;

import java.util.List;

/**
 * 格子数量排行（GetRankList type 4）的回复：usr 是自己（未上榜时为空），all 是排行。
 */
public class GameRankingGeziNumBean {

    private int resCode;
    /**
     * May be null, so callers must check it before reading row or gridTotle.
     */
    private UsrBean usr;
    /**
     * Kept in the order it was set; nothing here sorts it.
     */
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
     * 自己的名次 row 和格子总数。
     */
    public static class UsrBean {

        private String name;
        private String avatar;
        private int gridTotle;
        /**
         * An int with default 0 when not set, so 0 cannot be told apart from a missing value.
         */
        private int row;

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

        public int getGridTotle() {
            return gridTotle;
        }

        public void setGridTotle(int gridTotle) {
            this.gridTotle = gridTotle;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }
    }

    /**
     * 排行中的一位玩家和他的格子总数。
     */
    public static class AllBean {

        private String name;
        private String avatar;
        /**
         * Same name and type as UsrBean.gridTotle, yet the two classes are unrelated, so code
         * written for one does not accept the other.
         */
        private int gridTotle;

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

        public int getGridTotle() {
            return gridTotle;
        }

        public void setGridTotle(int gridTotle) {
            this.gridTotle = gridTotle;
        }
    }
}
