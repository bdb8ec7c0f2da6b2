/*
 * Carries only the page of messages, read-only and without the totals that RespGetUserMessage has.
 */
package com.caltadex.fogmap.bean;

import java.util.List;

/**
 * GetUserMessage 的回复：data 是一页消息。
 */
public class RespUserMessageBean extends BaseResponseParams {

    private List<UserMessageBean> data;

    public List<UserMessageBean> getData() {
        return data;
    }
}
