/*
 * Holds the list of users who liked one impression, on top of BaseResponseParams. It has getters
 * only, with no setters or constructors, so its values come only from reflective filling.
 */
package com.caltadex.fogmap.bean.shequ;

import com.caltadex.fogmap.bean.BaseResponseParams;

import java.util.List;

/**
 * GetArticleAllLike 的回复：给一条印象点赞的所有人
 */
public class AllZanBean extends BaseResponseParams {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个点赞的人；relation 是我和TA的关系：0 互不关注，1 我关注了TA，2 TA关注了我，3 互相关注
     */
    public static class DataBean {
        private int uid;
        private String name;
        private String avatar;
        private String dateTime;
        /**
         * An int code from 0 to 3; its default of 0 is also the value for no follow either way.
         */
        private int relation;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDateTime() {
            return dateTime;
        }

        public int getRelation() {
            return relation;
        }
    }
}
