/*
 * A LitePal-mapped row for one game grid cell that holds a name and two cell counts; it has
 * accessors only and no logic of its own.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 游戏格子，由位置算出
 * name 如 n3e5，numx 为经度方向的格子数，numy 为纬度方向的格子数
 */
public class GameLattice extends DataSupport {
    /**
     * Row id that LitePal manages; a new instance holds the Java default 0 until it is saved.
     */
    private long id;
    private String name; // 格子名
    private int numx;
    private int numy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumx() {
        return numx;
    }

    public void setNumx(int numx) {
        this.numx = numx;
    }

    public int getNumy() {
        return numy;
    }

    public void setNumy(int numy) {
        this.numy = numy;
    }
}
