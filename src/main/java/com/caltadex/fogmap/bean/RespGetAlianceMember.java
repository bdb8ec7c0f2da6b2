/*
 * Response holding a list of AlianceMemberBean in all and a separate single entry in my. Both use
 * the same member shape: uid, avatar and name strings plus int flourish, relation and winNum. my
 * is its own field and is not looked up from all. The member class is inner and non-static, so
 * direct construction needs an outer RespGetAlianceMember.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

public class RespGetAlianceMember extends BaseResponseParams {


    private List<AlianceMemberBean> all;
    private AlianceMemberBean my;

    public List<AlianceMemberBean> getAll() {
        return all;
    }

    public void setAll(List<AlianceMemberBean> all) {
        this.all = all;
    }

    public AlianceMemberBean getMy() {
        return my;
    }

    public void setMy(AlianceMemberBean my) {
        this.my = my;
    }

    public class AlianceMemberBean {

        private String uid;
        private String avatar;
        private String name;
        private int flourish;
        private int relation;
        private int winNum;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFlourish() {
            return flourish;
        }

        public void setFlourish(int flourish) {
            this.flourish = flourish;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public int getWinNum() {
            return winNum;
        }

        public void setWinNum(int winNum) {
            this.winNum = winNum;
        }
    }
}
