/*
 * Adds the list of users who can be invited to the inherited reply fields. Each entry carries a
 * uid, a name and an avatar, all as strings.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * GetUserInviteList 的回复：data 是可以邀请入盟的用户。
 */
public class RespGetUserInvite extends BaseResponseParams {

    /**
     * This is null when no list is set, so check it before iterating.
     */
    private List<GetUserInviteBean> data;

    public List<GetUserInviteBean> getData() {
        return data;
    }

    public void setData(List<GetUserInviteBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its reply. Creating one by
     * hand needs an enclosing reply, as in reply.new GetUserInviteBean().
     */
    public class GetUserInviteBean {

        private String uid;
        private String uName;
        private String uAvatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * The accessor is spelled getuName, with a lowercase u.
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
