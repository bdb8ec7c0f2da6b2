/*
 * One row of an icon picker: a Drawable plus text for the name, unlock level and lock state, with
 * plain getters and setters.
 */
package com.caltadex.fogmap.entity;

import android.graphics.drawable.Drawable;

/**
 * 更改图标列表的一行：图标、名称、解锁等级和解锁状态
 */
public class ChangeImageBean {
    private String level; // 解锁等级，如 LV100
    private String lock; // "已解锁" 或 "未解锁"
    /**
     * Holds a Drawable object rather than a resource id.
     */
    private Drawable drawable;
    private String name;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
