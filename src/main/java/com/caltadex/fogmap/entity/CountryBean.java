/*
 * Holds one country's title, two lists of place names split into gone and not gone, and two image
 * strings. It implements Serializable without declaring serialVersionUID, so the JVM derives that
 * ID from the class shape, and adding or changing members alters it.
 */
package com.caltadex.fogmap.entity;

import java.io.Serializable;
import java.util.List;

public class CountryBean implements Serializable {
    private String title;//国家名称
    private List<String> placeGone;//去过的地方
    private List<String> placeNotGone;//未去过的地方
    private String img;//小图片
    private String imgbig;//大图片

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPlaceGone() {
        return placeGone;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getPlaceGone.
     */
    public void setPlaceGone(List<String> placeGone) {
        this.placeGone = placeGone;
    }

    public List<String> getPlaceNotGone() {
        return placeNotGone;
    }

    public void setPlaceNotGone(List<String> placeNotGone) {
        this.placeNotGone = placeNotGone;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgbig() {
        return imgbig;
    }

    public void setImgbig(String imgbig) {
        this.imgbig = imgbig;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, for example [a, b]; a null field prints as null.
        return "CountryBean{" +
                "title='" + title + '\'' +
                ", placeGone=" + placeGone +
                ", placeNotGone=" + placeNotGone +
                ", img='" + img + '\'' +
                ", imgbig='" + imgbig + '\'' +
                '}';
    }
}
