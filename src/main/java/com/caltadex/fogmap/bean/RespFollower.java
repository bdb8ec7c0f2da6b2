/*
 * Adds the relation code after a follow or unfollow to the inherited reply fields. An unset field
 * stays 0, which reads as no follow either way.
 */
package com.caltadex.fogmap.bean;

/**
 * Follower（关注/取消关注）的回复：操作后与对方的关系。
 * 0 互不关注，1 我关注了TA，2 TA关注了我，3 互相关注。
 */
public class RespFollower extends BaseResponseParams {

    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
