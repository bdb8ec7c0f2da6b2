/*
 * A LitePal-mapped row holding only a row id and a user id; it has no weather values of its own.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 天气记录
 */
public class Weather extends DataSupport {
    private long id;
    private String uid; // 用户id

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
