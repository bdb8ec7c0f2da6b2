/*
 * A plain holder for one entry of the like list. The status value tells which of name and bei_name
 * is the other party, and nothing here checks that status is 1 or 2.
 */
package com.caltadex.fogmap.entity;

/**
 * 赞的列表中的一项。status：1 你赞了别人，2 别人赞了你；name 是赞的人，bei_name 是被赞的人。
 */
public class ZanBean {
    /**
     * Always the other user. With status 1 it is the user in bei_name; with status 2 it is the
     * user in name.
     */
    private String userid;   // 对方用户id
    private String avatar;   // 对方头像
    private String time;     // 时间
    /**
     * Values other than 1 and 2 are stored as given.
     */
    private int status;
    private String name;     // 赞的人
    private String bei_name; // 被赞的人

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBei_name() {
        return bei_name;
    }

    public void setBei_name(String bei_name) {
        this.bei_name = bei_name;
    }
}
