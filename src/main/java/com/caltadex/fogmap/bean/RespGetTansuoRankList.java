/*
 * Response holding a list of rank entries in all and a separate single entry in my, which is not
 * taken from all. Each entry keeps row, fogArea, uName and uAvatar as strings, so row and fogArea
 * must be parsed before use as numbers.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetTansuoRankList extends BaseResponseParams {

    private List<GetTansuoRankList> all;
    private GetTansuoRankList my;

    public List<GetTansuoRankList> getAll() {
        return all;
    }

    public void setAll(List<GetTansuoRankList> all) {
        this.all = all;
    }

    public GetTansuoRankList getMy() {
        return my;
    }

    public void setMy(GetTansuoRankList my) {
        this.my = my;
    }

    /**
     * Inner, non-static class, so each instance belongs to an outer RespGetTansuoRankList.
     */
    public class GetTansuoRankList {

        private String row;
        private String fogArea;
        private String uName;
        private String uAvatar;

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public String getFogArea() {
            return fogArea;
        }

        public void setFogArea(String fogArea) {
            this.fogArea = fogArea;
        }

        /**
         * The accessor names keep the lowercase u, as getuName and setuName, and likewise
         * getuAvatar and setuAvatar; callers must use that spelling.
         */
        public String getuName() {
            return uName;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }

        public String getuAvatar() {
            return uAvatar;
        }

        public void setuAvatar(String uAvatar) {
            this.uAvatar = uAvatar;
        }
    }
}
