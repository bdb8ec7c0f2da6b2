/*
 * Holds one community impression with its author, grid, text, labels, up to nine media slots, and
 * a summary of comments and likes. It also carries a second, flat shape: a media list, plain
 * comment and like counts, and the other user's id, name and avatar. Every type inside implements
 * Serializable with a fixed serialVersionUID, so the whole object graph can be written with Java
 * serialization. All members are plain getters and setters.
 */
package com.caltadex.fogmap.bean.shequ;

import java.io.Serializable;
import java.util.List;

/**
 * 社区的一条印象（帖子）。Serializable，因为它作为 "commData" 传给 MyImpressActivity。
 * picOrVideo1 到 picOrVideo9 是印象里的图片或视频；消息列表返回的是 picOrVideo 列表和
 * commentTotal、likeTotal、tid、tName、tAvatar，LikeMessageActivity 再把它们转成上面的字段。
 */
public class CommDataBean implements Serializable {
    /**
     * Kept at 1 so that adding or removing fields does not break reading older serialized copies;
     * fields missing from the stream get 0 or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * aid is a String while uid and tid are ints, so compare aid with equals and the others with
     * ==.
     */
    private String aid; // 印象id
    private int uid; // 作者uid
    private String uName; // 作者昵称
    private String uAvatar; // 作者头像
    private String gName; // 格子名
    private String content; // 内容
    /**
     * Kept as received text; nothing here parses or orders it.
     */
    private String dateTime; // 发布时间
    /**
     * Stored as an int; 0, the default, matches none of the listed types.
     */
    private int specialType; // 1 置顶  2 所有者  3 精华
    /**
     * Serializing this bean needs the actual List object to be serializable too, as with every
     * other list field here.
     */
    private List<TAG> labels; // 标签
    /**
     * Nine separate fields rather than an array, so the count is fixed at nine and unused slots
     * stay null; code that collects them must check each in turn.
     */
    private String picOrVideo1; // 图片或视频
    private String picOrVideo2;
    private String picOrVideo3;
    private String picOrVideo4;
    private String picOrVideo5;
    private String picOrVideo6;
    private String picOrVideo7;
    private String picOrVideo8;
    private String picOrVideo9;
    /**
     * Independent of picOrVideo1 to picOrVideo9; setting one does not update the other, so code
     * must pick the shape the source filled.
     */
    private List<String> picOrVideo; // 消息列表里的图片，一个列表
    /**
     * Null until set; check it before reading total or theLast.
     */
    private CommentsBean comments; // 评论
    private LikesBean likes; // 点赞
    /**
     * Separate from comments.total and likes.total; this class never keeps these flat counts and
     * the nested objects in step.
     */
    private int commentTotal; // 消息列表里的评论数
    private int likeTotal; // 消息列表里的点赞数
    /**
     * 0 by default, so an unset tid cannot be told apart from a uid of 0.
     */
    private int tid; // 消息列表里对方的uid
    private String tName; // 对方昵称
    private String tAvatar; // 对方头像

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getUAvatar() {
        return uAvatar;
    }

    public void setUAvatar(String uAvatar) {
        this.uAvatar = uAvatar;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public List<TAG> getLabels() {
        return labels;
    }

    public void setLabels(List<TAG> labels) {
        this.labels = labels;
    }

    public String getPicOrVideo1() {
        return picOrVideo1;
    }

    public void setPicOrVideo1(String picOrVideo1) {
        this.picOrVideo1 = picOrVideo1;
    }

    public String getPicOrVideo2() {
        return picOrVideo2;
    }

    public void setPicOrVideo2(String picOrVideo2) {
        this.picOrVideo2 = picOrVideo2;
    }

    public String getPicOrVideo3() {
        return picOrVideo3;
    }

    public void setPicOrVideo3(String picOrVideo3) {
        this.picOrVideo3 = picOrVideo3;
    }

    public String getPicOrVideo4() {
        return picOrVideo4;
    }

    public void setPicOrVideo4(String picOrVideo4) {
        this.picOrVideo4 = picOrVideo4;
    }

    public String getPicOrVideo5() {
        return picOrVideo5;
    }

    public void setPicOrVideo5(String picOrVideo5) {
        this.picOrVideo5 = picOrVideo5;
    }

    public String getPicOrVideo6() {
        return picOrVideo6;
    }

    public void setPicOrVideo6(String picOrVideo6) {
        this.picOrVideo6 = picOrVideo6;
    }

    public String getPicOrVideo7() {
        return picOrVideo7;
    }

    public void setPicOrVideo7(String picOrVideo7) {
        this.picOrVideo7 = picOrVideo7;
    }

    public String getPicOrVideo8() {
        return picOrVideo8;
    }

    public void setPicOrVideo8(String picOrVideo8) {
        this.picOrVideo8 = picOrVideo8;
    }

    public String getPicOrVideo9() {
        return picOrVideo9;
    }

    public void setPicOrVideo9(String picOrVideo9) {
        this.picOrVideo9 = picOrVideo9;
    }

    public List<String> getPicOrVideo() {
        return picOrVideo;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setPicOrVideo(List<String> picOrVideo) {
        this.picOrVideo = picOrVideo;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public void setComments(CommentsBean comments) {
        this.comments = comments;
    }

    public LikesBean getLikes() {
        return likes;
    }

    public void setLikes(LikesBean likes) {
        this.likes = likes;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * Lowercase t after get, unlike getUName, and settName and gettAvatar match it, so keep this
     * exact spelling when calling them.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettAvatar() {
        return tAvatar;
    }

    public void settAvatar(String tAvatar) {
        this.tAvatar = tAvatar;
    }

    /**
     * 标签
     */
    public static class TAG implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Only the text is kept, with no id, unlike the label types in the other replies.
         */
        private String labelContent;

        public String getLabelContent() {
            return labelContent;
        }

        public void setLabelContent(String labelContent) {
            this.labelContent = labelContent;
        }
    }

    /**
     * 评论：总数和最近的几条
     */
    public static class CommentsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Not derived from theLast; do not use theLast's size as the count.
         */
        private int total;
        /**
         * Resolves to CommentsBean.TheLastBean, the comment type nested just below, not the outer
         * liker type with the same simple name.
         */
        private List<TheLastBean> theLast;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<TheLastBean> getTheLast() {
            return theLast;
        }

        public void setTheLast(List<TheLastBean> theLast) {
            this.theLast = theLast;
        }

        /**
         * 一条评论。isShowTargetName 为 0 时只是评论，否则是回复 tidName。
         */
        public static class TheLastBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String uidName;
            private String tidName;
            private String comment;
            /**
             * Default 0 when unset, which reads as a plain comment even if tidName was filled.
             */
            private int isShowTargetName;

            public String getUidName() {
                return uidName;
            }

            public void setUidName(String uidName) {
                this.uidName = uidName;
            }

            public String getTidName() {
                return tidName;
            }

            public void setTidName(String tidName) {
                this.tidName = tidName;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getIsShowTargetName() {
                return isShowTargetName;
            }

            public void setIsShowTargetName(int isShowTargetName) {
                this.isShowTargetName = isShowTargetName;
            }
        }
    }

    /**
     * 点赞：总数和最近点赞的人
     */
    public static class LikesBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Kept apart from theLast; an empty or short theLast does not mean total is low.
         */
        private int total;
        /**
         * The qualified name selects the outer, non-static TheLastBean with uid and avatar,
         * because CommentsBean.TheLastBean shares the simple name; swapping them would change
         * which fields are read.
         */
        private List<CommDataBean.TheLastBean> theLast;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CommDataBean.TheLastBean> getTheLast() {
            return theLast;
        }

        public void setTheLast(List<CommDataBean.TheLastBean> theLast) {
            this.theLast = theLast;
        }
    }

    /**
     * 一个点赞的人。非静态内部类，手动创建时需要一个 CommDataBean。
     */
    public class TheLastBean implements Serializable {
        /**
         * As an inner class, each instance keeps a hidden reference to its enclosing CommDataBean,
         * so Java serialization writes that whole enclosing object along with it.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Holds uid and avatar only, with no name, so a liker shown from this list has just an
         * avatar.
         */
        private int uid;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
