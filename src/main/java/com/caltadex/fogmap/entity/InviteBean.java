/*
 * A plain holder for one row of the friend-invite list. Callers set its fields and read them back
 * through the getters, with no checks or derived values.
 */
package com.caltadex.fogmap.entity;

/**
 * 好友邀请列表中的一项。status：0 邀请，1 请求加我，2 已添加。
 */
public class InviteBean {
    private String avatar;  // 头像
    private String userid;  // 用户id
    private String name;    // 用户名
    /**
     * Kept as text and never parsed here, so its format is whatever the source supplied.
     */
    private String time;    // 时间
    private String origin;  // 来源
    /**
     * Only 0, 1 and 2 have a described meaning; the setter accepts any int, and other values pass
     * through unchanged.
     */
    private int status;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
