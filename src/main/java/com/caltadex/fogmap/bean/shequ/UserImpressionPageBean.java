/*
 * Bundles everything shown on a user's page into one reply: UserInfoBean for profile and totals,
 * FollowerFansBean for the two counts, a relation code, the user's labels and a list of posts.
 * Only getters exist, so the values are read and never changed here.
 */
package com.caltadex.fogmap.bean.shequ;

import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.MyLabelContent;

import java.util.List;

/**
 * GetUserPage 的回复：用户的资料、关注和粉丝数、我和TA的关系、TA的标签，和一页TA的印象。
 */
public class UserImpressionPageBean extends BaseResponseParams {

    private UserInfoBean userInfo;
    private FollowerFansBean followerFans;
    private int relation; // 0 互不关注，1 我关注了TA，2 TA关注了我，3 互相关注
    /**
     * Labels reuse MyLabelContent from the bean package rather than a nested type.
     */
    private List<MyLabelContent> peopleLabel;
    /**
     * CommDataBean is not imported, so it comes from this same package.
     */
    private List<CommDataBean> article;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public FollowerFansBean getFollowerFans() {
        return followerFans;
    }

    public int getRelation() {
        return relation;
    }

    public List<MyLabelContent> getPeopleLabel() {
        return peopleLabel;
    }

    public List<CommDataBean> getArticle() {
        return article;
    }

    /**
     * 用户资料；两个总数直接显示成文字
     */
    public static class UserInfoBean {
        private String name;
        private String avatar;
        private String communityTotal; // 印象数
        private String likeTotal; // 获赞数

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCommunityTotal() {
            return communityTotal;
        }

        public String getLikeTotal() {
            return likeTotal;
        }
    }

    /**
     * 关注数和粉丝数
     */
    public static class FollowerFansBean {
        /**
         * Unlike the totals in UserInfoBean, these two counts are ints.
         */
        private int followerNum;
        private int fansNum;

        public int getFollowerNum() {
            return followerNum;
        }

        public int getFansNum() {
            return fansNum;
        }
    }
}
