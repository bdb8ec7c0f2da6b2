/*
 * Read-only record of one community message: who acted, when, on which impression, and that
 * impression's counts. Only getters exist and there is no constructor, so the fields can be filled
 * only by reflective mapping; anything not filled stays 0 or null.
 */
package com.caltadex.fogmap.bean;

/**
 * 一条社区消息（GetUserMessage 的 data 里的一项）：谁在什么时候评论或赞了哪条印象。
 * uid/uName/uAvatar 是发消息的人，oid/oName 是那条印象的作者，picOrVideo 是印象的第一张图。
 */
public class UserMessageBean {

    private String aid; // 印象id
    private int uid;
    private String uName;
    private String uAvatar;
    private String dateTime;
    private String comment; // 评论内容，点赞时为空
    private String picOrVideo;
    private int oid;
    private String oName;
    private String content; // 印象内容
    private String gName; // 格子名
    private int likeTotal;
    private int commentTotal;
    private int iLike; // 1 我已点赞

    public String getAid() {
        return aid;
    }

    public int getUid() {
        return uid;
    }

    public String getUName() {
        return uName;
    }

    public String getUAvatar() {
        return uAvatar;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getComment() {
        return comment;
    }

    public String getPicOrVideo() {
        return picOrVideo;
    }

    public int getOid() {
        return oid;
    }

    /**
     * Spelled getoName with a lowercase o, unlike getUName and getGName, and getiLike below does
     * the same, so callers must use these exact names.
     */
    public String getoName() {
        return oName;
    }

    public String getContent() {
        return content;
    }

    public String getGName() {
        return gName;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public int getiLike() {
        return iLike;
    }
}
