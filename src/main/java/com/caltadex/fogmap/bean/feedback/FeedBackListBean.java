/*
 * Holds a list of feedback records with a result code: the outer object keeps an int resCode and a
 * list of DataBean, and each DataBean keeps one record's ids, the user's text and the tssj-side
 * text, an int reply marker, six picture and three video slots for each side, a partition value
 * and two timestamp strings. Every member is a plain accessor with no validation or derived value,
 * so whatever fills the object decides what each field holds.
 */
package com.caltadex.fogmap.bean.feedback;

import java.util.List;

public class FeedBackListBean {

    /**
     * Result code kept as its own plain int, 0 until set; this class does not extend
     * BaseResponseParams as the Resp classes do.
     */
    private int resCode;
    /**
     * Null until setData is called; getData returns the stored list reference itself, so changes
     * made through it show up here.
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
     * Static nested class, so records can be created without an outer FeedBackListBean instance.
     */
    public static class DataBean {

        /**
         * id and uid are plain ints and read 0 until set.
         */
        private int id;
        private int uid;
        private String userContent;
        private String tssjContent;
        /**
         * Reply marker kept as an int rather than a boolean; nothing here restricts it to
         * particular values.
         */
        private int isReply;
        /**
         * The user picture and video slots are typed Object, so getters hand back whatever was
         * stored and callers must check the runtime type before using a value, for instance as a
         * string. The fixed count of six pictures and three videos means an extra slot needs a new
         * field with its own accessor pair.
         */
        private Object userPic1;
        private Object userPic2;
        private Object userPic3;
        private Object userPic4;
        private Object userPic5;
        private Object userPic6;
        private Object userVideo1;
        private Object userVideo2;
        private Object userVideo3;
        /**
         * Only tssjPic1 is typed String; tssjPic2 to tssjPic6 and the tssj video slots are Object,
         * so code reading the reply attachments has to treat the first picture differently from
         * the rest.
         */
        private String tssjPic1;
        private Object tssjPic2;
        private Object tssjPic3;
        private Object tssjPic4;
        private Object tssjPic5;
        private Object tssjPic6;
        private Object tssjVideo1;
        private Object tssjVideo2;
        private Object tssjVideo3;
        /**
         * Plain int with no range rule here; reads 0 until set.
         */
        private int partitionUseThis;
        /**
         * Both timestamps stay raw strings; nothing here parses or orders them.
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
         * Returns Object, so a caller expecting a string must check and cast the value first.
         */
        public Object getUserPic1() {
            return userPic1;
        }

        public void setUserPic1(Object userPic1) {
            this.userPic1 = userPic1;
        }

        public Object getUserPic2() {
            return userPic2;
        }

        public void setUserPic2(Object userPic2) {
            this.userPic2 = userPic2;
        }

        public Object getUserPic3() {
            return userPic3;
        }

        public void setUserPic3(Object userPic3) {
            this.userPic3 = userPic3;
        }

        public Object getUserPic4() {
            return userPic4;
        }

        public void setUserPic4(Object userPic4) {
            this.userPic4 = userPic4;
        }

        public Object getUserPic5() {
            return userPic5;
        }

        public void setUserPic5(Object userPic5) {
            this.userPic5 = userPic5;
        }

        public Object getUserPic6() {
            return userPic6;
        }

        public void setUserPic6(Object userPic6) {
            this.userPic6 = userPic6;
        }

        public Object getUserVideo1() {
            return userVideo1;
        }

        public void setUserVideo1(Object userVideo1) {
            this.userVideo1 = userVideo1;
        }

        public Object getUserVideo2() {
            return userVideo2;
        }

        public void setUserVideo2(Object userVideo2) {
            this.userVideo2 = userVideo2;
        }

        public Object getUserVideo3() {
            return userVideo3;
        }

        public void setUserVideo3(Object userVideo3) {
            this.userVideo3 = userVideo3;
        }

        /**
         * The one tssj picture getter that returns String, matching its field type.
         */
        public String getTssjPic1() {
            return tssjPic1;
        }

        public void setTssjPic1(String tssjPic1) {
            this.tssjPic1 = tssjPic1;
        }

        public Object getTssjPic2() {
            return tssjPic2;
        }

        public void setTssjPic2(Object tssjPic2) {
            this.tssjPic2 = tssjPic2;
        }

        public Object getTssjPic3() {
            return tssjPic3;
        }

        public void setTssjPic3(Object tssjPic3) {
            this.tssjPic3 = tssjPic3;
        }

        public Object getTssjPic4() {
            return tssjPic4;
        }

        public void setTssjPic4(Object tssjPic4) {
            this.tssjPic4 = tssjPic4;
        }

        public Object getTssjPic5() {
            return tssjPic5;
        }

        public void setTssjPic5(Object tssjPic5) {
            this.tssjPic5 = tssjPic5;
        }

        public Object getTssjPic6() {
            return tssjPic6;
        }

        public void setTssjPic6(Object tssjPic6) {
            this.tssjPic6 = tssjPic6;
        }

        public Object getTssjVideo1() {
            return tssjVideo1;
        }

        public void setTssjVideo1(Object tssjVideo1) {
            this.tssjVideo1 = tssjVideo1;
        }

        public Object getTssjVideo2() {
            return tssjVideo2;
        }

        public void setTssjVideo2(Object tssjVideo2) {
            this.tssjVideo2 = tssjVideo2;
        }

        public Object getTssjVideo3() {
            return tssjVideo3;
        }

        public void setTssjVideo3(Object tssjVideo3) {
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
