/*
 * Carries one page of comments as a list of DataBean entries. Each entry holds the commenter's id,
 * name and avatar, the text, its time as a string, and a flag with a target name for replies. Only
 * getters exist.
 */
package com.caltadex.fogmap.bean.shequ;

import com.caltadex.fogmap.bean.BaseResponseParams;

import java.util.List;

/**
 * GetArticleAllComment 的回复：一条印象的一页评论。
 */
public class ImpressionCommonBean extends BaseResponseParams {

    /**
     * Nothing here gives a default, so check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条评论。isShowTargetName 为 0 时只是评论，否则是回复 tName。
     */
    public static class DataBean {
        private int uid; // 评论人uid
        private String uName;
        private String uAvatar;
        private String comment;
        /**
         * Kept as received text and not parsed here.
         */
        private String dateTime;
        private int isShowTargetName;
        private String tName; // 被回复的人

        public int getUid() {
            return uid;
        }

        public String getUName() {
            return uName;
        }

        public String getUAvatar() {
            return uAvatar;
        }

        public String getComment() {
            return comment;
        }

        public String getDateTime() {
            return dateTime;
        }

        public int getIsShowTargetName() {
            return isShowTargetName;
        }

        public String getTName() {
            return tName;
        }
    }
}
