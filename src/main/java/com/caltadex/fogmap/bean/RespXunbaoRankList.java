/*
 * Holds two lists of the same entry type: the full ranking, and the user's own entry. The user's
 * list is empty or null when they are not ranked.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * 寻宝排行（GetRankList type 9/10/11）的回复：all 是排行，my 是自己的名次（未上榜时为空）。
 */
public class RespXunbaoRankList extends BaseResponseParams {

    private List<XunbaoRankList> all;
    /**
     * Check for null and empty before calling get(0), because an unranked user has no entry.
     */
    private List<XunbaoRankList> my;

    public List<XunbaoRankList> getAll() {
        return all;
    }

    public void setAll(List<XunbaoRankList> all) {
        this.all = all;
    }

    public List<XunbaoRankList> getMy() {
        return my;
    }

    public void setMy(List<XunbaoRankList> my) {
        this.my = my;
    }

    /**
     * A non-static inner class, so creating one by hand needs an enclosing reply.
     */
    public class XunbaoRankList {

        /**
         * row 是名次，num 是宝物/碎片/钻石数量，都按收到的文字显示。
         */
        private String row;
        /**
         * These are Strings, so sorting them compares text: "10" comes before "9". Convert to a
         * number first if order matters.
         */
        private String num;
        private String name;
        private String avatar;

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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
    }
}
