/*
 * Describes one achievement badge: texts, an image address and a completion ratio. It implements
 * Serializable for Java serialization, and its natural order sorts by that ratio.
 */
package com.caltadex.fogmap.entity;

import java.io.Serializable;

/**
 * 成就（勋章）。字段是公开的，AchievementsManager 直接赋值。
 * percentage 是完成度，1 及以上表示已获得。
 * 自然排序按完成度从高到低，完成度相同的保持原来的顺序（Collections.sort 是稳定的）。
 */
public class AccomplishBean implements Serializable, Comparable<AccomplishBean> {
    /**
     * A fixed id keeps serialized forms readable for as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String title;      // 勋章名
    public String goal;       // 达成条件
    public String desc;       // 获得后的描述
    public String shareWords; // 分享文字
    public double percentage; // 完成度 0~1
    public String picUrl;     // 勋章图片

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareWords() {
        return shareWords;
    }

    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The arguments are swapped to give descending order: this 0.8 against another 0.3 gives -1,
     * so 0.8 comes first.
     */
    @Override
    public int compareTo(AccomplishBean another) {
        // 完成度高的排在前面
        return Double.compare(another.percentage, percentage);
    }
}
