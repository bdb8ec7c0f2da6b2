/*
 * A plain holder for one system message. Its id, title, picture address and summary are each a
 * String with a getter and setter and no logic.
 */
package com.caltadex.fogmap.entity;

/**
 * 系统消息列表中的一项。
 */
public class SystemInfoBean {
    /**
     * Kept as text, so ids are compared with equals rather than as numbers.
     */
    private String id;      // 消息id
    private String title;   // 标题
    private String pic;     // 图片地址
    private String summary; // 摘要

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
