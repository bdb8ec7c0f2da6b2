/*
 * Holds one treasure type: its typeName, an int open, an expire string and an isCanClick flag,
 * each read and written through a plain accessor with no validation.
 */
package com.caltadex.fogmap.bean;

public class TreasureTypeBean {
    private String typeName;
    private int open;
    /**
     * Kept as a string; nothing here parses or compares it as a time.
     */
    private String expire;
    private boolean isCanClick;

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
