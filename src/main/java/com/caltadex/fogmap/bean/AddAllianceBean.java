/*
 * Plain holder with getters and setters and no checks of its own.
 */
package com.caltadex.fogmap.bean;

/**
 * 加入联盟列表中的一个联盟：背景图、名称和联盟编号（1 到 4）。
 */
public class AddAllianceBean {

    /**
     * The background is kept as an int, not as a path or URL.
     */
    private int bg;
    private String name;
    /**
     * The 1 to 4 range named above is not checked here, so any int is stored.
     */
    private int alianceId;

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAlianceId() {
        return alianceId;
    }

    public void setAlianceId(int alianceId) {
        this.alianceId = alianceId;
    }
}
