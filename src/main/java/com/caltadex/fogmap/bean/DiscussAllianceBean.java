/*
 * One speech item held as four plain strings. Nothing is parsed, so date shows however the server
 * formats it. uid identifies the speaker separately from the display name.
 */
package com.caltadex.fogmap.bean;

/**
 * 联盟议事厅的一条发言：发言人uid、昵称、内容和时间。
 */
public class DiscussAllianceBean {

    private String uid;
    private String name;
    /**
     * Stored as received, with no trimming or length limit.
     */
    private String content;
    private String date;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
