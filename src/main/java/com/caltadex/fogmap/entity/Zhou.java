/*
 * Serializable holder of five Strings: img, name, num_tol, level and num_go. num_tol, num_go and
 * level are text, so any arithmetic or comparison on them needs parsing first, and a non-numeric
 * value is stored as given.
 */
package com.caltadex.fogmap.entity;

import java.io.Serializable;

public class Zhou implements Serializable {

    /**
     * Fixed at 1L so serialized instances keep matching while fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String img;
    private String name;
    private String num_tol;
    private String level;
    private String num_go;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum_tol() {
        return num_tol;
    }

    public void setNum_tol(String num_tol) {
        this.num_tol = num_tol;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNum_go() {
        return num_go;
    }

    public void setNum_go(String num_go) {
        this.num_go = num_go;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
