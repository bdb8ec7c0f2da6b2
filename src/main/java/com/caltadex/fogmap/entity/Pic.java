/*
 * Holds path and flag as Strings and img_name and img_change as ints. The ints start at 0 and the
 * Strings at null until set, and no accessor checks or converts a value.
 */
package com.caltadex.fogmap.entity;

public class Pic {
    private String path;
    private int img_name;
    private String flag;
    private int img_change;

    public int getImg_change() {
        return img_change;
    }

    public void setImg_change(int img_change) {
        this.img_change = img_change;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getImg_name() {
        return img_name;
    }

    public void setImg_name(int img_name) {
        this.img_name = img_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
