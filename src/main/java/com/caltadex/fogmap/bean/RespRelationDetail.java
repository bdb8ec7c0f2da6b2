package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * Reply whose data lists the users in a follow or fans list.
 */
public class RespRelationDetail extends BaseResponseParams {

    private List<RelationDetail> data;

    public List<RelationDetail> getData() {
        return data;
    }

    public void setData(List<RelationDetail> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one by hand needs an enclosing RespRelationDetail.
     * relation is the follow state: 0 or 2 means not followed yet.
     */
    public class RelationDetail {

        private String uid;
        private String uName;
        private String uAvatar;
        private int fansTotal;
        private int relation;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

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

        public int getFansTotal() {
            return fansTotal;
        }

        public void setFansTotal(int fansTotal) {
            this.fansTotal = fansTotal;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }
}
