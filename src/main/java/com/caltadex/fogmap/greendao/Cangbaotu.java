/*
 * Holds one row of the CANGBAOTU table as a mutable bean. It carries an optional Long key, a
 * numeric pid, three nullable strings, an owned count and a collected flag. CangbaotuDao builds it
 * through the seven-argument constructor when reading a cursor. It reads it back through the
 * getters when binding insert or update statements.
 */
package com.caltadex.fogmap.greendao;

/**
 * 藏宝图
 * Entity for table CANGBAOTU, mapped by CangbaotuDao. The id stays null until insert, when the generated
 * row id is written back.
 */
public class Cangbaotu {
    /**
     * 码表id
     */
    private Long id;
    /**
     * 藏宝图编号
     */
    private int pid;
    /**
     * 名称
     */
    private String name;
    /**
     * 简介
     */
    private String summary;
    /**
     * 图片路径（assets下）
     */
    private String pic;
    /**
     * 拥有数量
     */
    private int num;
    /**
     * 是否已收集
     */
    private boolean isCollectionEd;

    /**
     * Parameter order equals the column order 0 to 6 that CangbaotuDao.readEntity passes in. id
     * may be null for an object not yet inserted.
     */
    public Cangbaotu(Long id, int pid, String name, String summary, String pic, int num, boolean isCollectionEd) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.summary = summary;
        this.pic = pic;
        this.num = num;
        this.isCollectionEd = isCollectionEd;
    }

    /**
     * Leaves id and the strings null, the ints 0 and the flag false until the setters fill them.
     */
    public Cangbaotu() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting null makes CangbaotuDao.hasKey report false, so a save inserts a new row instead of
     * updating.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Stored in IS_COLLECTION_ED as 1 or 0, and any nonzero stored value reads back as true.
     */
    public boolean getIsCollectionEd() {
        return isCollectionEd;
    }

    public void setIsCollectionEd(boolean isCollectionEd) {
        this.isCollectionEd = isCollectionEd;
    }
}
