/*
 * A name and content pair set through the constructor and changeable later through setters. Both
 * are plain strings shown as given.
 */
package com.caltadex.fogmap.bean;

/**
 * 联盟属性格子中的一项：名称和内容。
 */
public class NatureAllianceBean {

    private String name;
    private String content;

    public NatureAllianceBean(String name, String content) {
        this.name = name;
        this.content = content;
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
}
