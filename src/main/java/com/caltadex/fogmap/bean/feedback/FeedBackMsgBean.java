/*
 * Holds feedback messages with a result code: an int resCode and a list of DataBean records, each
 * with the same fields as FeedBackListBean.DataBean but with every picture and video slot typed
 * String. Each record stores ids, the user's text and the tssj-side text, an int reply marker, six
 * picture and three video slots per side, a partition value and two timestamp strings; all members
 * are plain accessors with no checks or derived values.
 */
package com.caltadex.fogmap.bean.feedback;

import java.util.List;

public class FeedBackMsgBean {

    /**
     * Kept as its own int, 0 until set, since this class does not extend BaseResponseParams.
     */
    private int resCode;
    /**
     * Null until setData runs; getData hands back the stored list itself, so edits made through it
     * change this object's data.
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
     * Static nested class, so a record exists apart from any FeedBackMsgBean and can be built on
     * its own.
     */
    public static class DataBean {

        /**
         * Both ids are ints that read 0 until set.
         */
        private int id;
        private int uid;
        private String userContent;
        private String tssjContent;
        /**
         * Int marker rather than a boolean; this class places no limit on its values.
         */
        private int isReply;
        /**
         * Every attachment slot here is a String, unlike FeedBackListBean.DataBean where all but
         * tssjPic1 are Object, so these values can be used as strings without a cast, but a record
         * of one type cannot be passed where the other is expected.
         */
        private String userPic1;
        private String userPic2;
        private String userPic3;
        private String userPic4;
        private String userPic5;
        private String userPic6;
        /**
         * Three video slots per side against six picture slots; a further slot would need its own
         * field plus getter and setter.
         */
        private String userVideo1;
        private String userVideo2;
        private String userVideo3;
        /**
         * The tssj picture and video slots mirror the user slots one for one, each null until its
         * setter runs.
         */
        private String tssjPic1;
        private String tssjPic2;
        private String tssjPic3;
        private String tssjPic4;
        private String tssjPic5;
        private String tssjPic6;
        private String tssjVideo1;
        private String tssjVideo2;
        private String tssjVideo3;
        /**
         * No range is enforced; a plain int that reads 0 by default.
         */
        private int partitionUseThis;
        /**
         * Timestamps are kept as raw strings with no parsing or ordering here.
         */
        private String created_at;
        private String updated_at;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUserContent() {
            return userContent;
        }

        public void setUserContent(String userContent) {
            this.userContent = userContent;
        }

        public String getTssjContent() {
            return tssjContent;
        }

        public void setTssjContent(String tssjContent) {
            this.tssjContent = tssjContent;
        }

        public int getIsReply() {
            return isReply;
        }

        public void setIsReply(int isReply) {
            this.isReply = isReply;
        }

        /**
         * Returns the stored String directly, null when the slot was never set, so a caller must
         * handle null for an empty slot.
         */
        public String getUserPic1() {
            return userPic1;
        }

        public void setUserPic1(String userPic1) {
            this.userPic1 = userPic1;
        }

        public String getUserPic2() {
            return userPic2;
        }

        public void setUserPic2(String userPic2) {
            this.userPic2 = userPic2;
        }

        public String getUserPic3() {
            return userPic3;
        }

        public void setUserPic3(String userPic3) {
            this.userPic3 = userPic3;
        }

        public String getUserPic4() {
            return userPic4;
        }

        public void setUserPic4(String userPic4) {
            this.userPic4 = userPic4;
        }

        public String getUserPic5() {
            return userPic5;
        }

        public void setUserPic5(String userPic5) {
            this.userPic5 = userPic5;
        }

        public String getUserPic6() {
            return userPic6;
        }

        public void setUserPic6(String userPic6) {
            this.userPic6 = userPic6;
        }

        public String getUserVideo1() {
            return userVideo1;
        }

        public void setUserVideo1(String userVideo1) {
            this.userVideo1 = userVideo1;
        }

        public String getUserVideo2() {
            return userVideo2;
        }

        public void setUserVideo2(String userVideo2) {
            this.userVideo2 = userVideo2;
        }

        public String getUserVideo3() {
            return userVideo3;
        }

        public void setUserVideo3(String userVideo3) {
            this.userVideo3 = userVideo3;
        }

        public String getTssjPic1() {
            return tssjPic1;
        }

        public void setTssjPic1(String tssjPic1) {
            this.tssjPic1 = tssjPic1;
        }

        public String getTssjPic2() {
            return tssjPic2;
        }

        public void setTssjPic2(String tssjPic2) {
            this.tssjPic2 = tssjPic2;
        }

        public String getTssjPic3() {
            return tssjPic3;
        }

        public void setTssjPic3(String tssjPic3) {
            this.tssjPic3 = tssjPic3;
        }

        public String getTssjPic4() {
            return tssjPic4;
        }

        public void setTssjPic4(String tssjPic4) {
            this.tssjPic4 = tssjPic4;
        }

        public String getTssjPic5() {
            return tssjPic5;
        }

        public void setTssjPic5(String tssjPic5) {
            this.tssjPic5 = tssjPic5;
        }

        public String getTssjPic6() {
            return tssjPic6;
        }

        public void setTssjPic6(String tssjPic6) {
            this.tssjPic6 = tssjPic6;
        }

        public String getTssjVideo1() {
            return tssjVideo1;
        }

        public void setTssjVideo1(String tssjVideo1) {
            this.tssjVideo1 = tssjVideo1;
        }

        public String getTssjVideo2() {
            return tssjVideo2;
        }

        public void setTssjVideo2(String tssjVideo2) {
            this.tssjVideo2 = tssjVideo2;
        }

        public String getTssjVideo3() {
            return tssjVideo3;
        }

        public void setTssjVideo3(String tssjVideo3) {
            this.tssjVideo3 = tssjVideo3;
        }

        public int getPartitionUseThis() {
            return partitionUseThis;
        }

        public void setPartitionUseThis(int partitionUseThis) {
            this.partitionUseThis = partitionUseThis;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
