/*
 * Uses the same relation codes as the follow reply. It is read-only, with no setter.
 */
package com.caltadex.fogmap.bean;

/**
 * FollowerAndUnfollower（关注/取消关注）的回复：操作后的关系。
 * 0 互不关注，1 我关注了TA，2 TA关注了我，3 互相关注。
 */
public class RespFollowerAndUnfollower extends BaseResponseParams {

    private int relation;

    public int getRelation() {
        return relation;
    }
}
