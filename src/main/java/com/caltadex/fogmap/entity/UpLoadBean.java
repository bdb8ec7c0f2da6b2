/*
 * A LitePal-mapped row recording, for each uid, how far fog-point upload has progressed, read and
 * written through plain accessors.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 迷雾点上传的进度：每个uid最后上传的时间戳
 */
public class UpLoadBean extends DataSupport {
    private long id;
    private String uid; // 用户id
    /**
     * Whole seconds as a long, the same unit as Place.timestamp.
     */
    private long timestampe; // 最后上传的时间戳（秒）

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

    public long getTimestampe() {
        return timestampe;
    }

    public void setTimestampe(long timestampe) {
        this.timestampe = timestampe;
    }
}
