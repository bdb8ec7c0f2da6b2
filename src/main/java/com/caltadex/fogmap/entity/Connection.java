package com.caltadex.fogmap.entity;

/**
 * One account bound to the user, as listed under "connection" in login replies.
 * origin is "weixin", "qq", "weibo" or "local".
 */
public class Connection {

    private String userid;
    private String username;
    private String origin;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
