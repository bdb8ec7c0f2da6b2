/*
 * One letter in a conversation, held as three plain strings with no parsing. The accessors for
 * uName are spelled getuName and setuName with a lowercase u, so callers must use that spelling.
 */
package com.caltadex.fogmap.bean;

/**
 * 私信对话中的一条。uid 是发信人，uName 是发信人名字，content 是内容。
 */
public class GetPrivateMailDetail {
    private String uid;
    private String uName;
    private String content;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
