/*
 * A read-only reply with no setters. The two totals cover all received comments and likes, not
 * just the messages on this page.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * GetUserMessage 的回复：一页消息，加上我收到的评论总数和点赞总数。
 */
public class RespGetUserMessage extends BaseResponseParams {

    private int commentTotal;
    private int likeTotal;
    private List<UserMessageBean> data;

    public int getCommentTotal() {
        return commentTotal;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public List<UserMessageBean> getData() {
        return data;
    }
}
