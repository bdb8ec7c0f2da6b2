/*
 * Holds one row of the GOODS table as a mutable bean. It carries an optional Long key, a numeric
 * pid, nullable name, summary, pic and attribute strings, four more ints (count, durability, price
 * and attribute id) and a selection flag. GoodsDao builds it through the eleven-argument
 * constructor when reading a cursor. It reads it back through the getters when binding statements.
 */
package com.caltadex.fogmap.greendao;

/**
 * 物品（食物、衣服、工具）
 * Entity for table GOODS, mapped by GoodsDao. The id stays null until insert, when the generated
 * row id is written back.
 */
public class Goods {
    /**
     * 码表id
     */
    private Long id;
    /**
     * 物品编号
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
     * 图片路径
     */
    private String pic;
    /**
     * 拥有数量
     */
    private int num;
    /**
     * 耐久度
     */
    private int consume;
    /**
     * 价格
     */
    private int price;
    /**
     * 属性
     */
    private String attribute;
    /**
     * 属性id
     */
    private int attribute_id;
    /**
     * 是否选中
     */
    private boolean isselect;

    /**
     * Parameters follow the GOODS column order 0 to 10 that GoodsDao.readEntity passes in. Several
     * adjacent int arguments share a type, so swapping two would compile and silently misplace
     * values.
     */
    public Goods(Long id, int pid, String name, String summary, String pic, int num, int consume, int price, String attribute, int attribute_id, boolean isselect) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.summary = summary;
        this.pic = pic;
        this.num = num;
        this.consume = consume;
        this.price = price;
        this.attribute = attribute;
        this.attribute_id = attribute_id;
        this.isselect = isselect;
    }

    /**
     * Leaves id and the strings null, every int 0 and isselect false until the setters fill them.
     */
    public Goods() {
    }

    public Long getId() {
        return id;
    }

    /**
     * A null id makes GoodsDao.hasKey return false, so a save inserts a new row rather than
     * updating one.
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

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * attribute_id and attribute are separate columns, and nothing here keeps them consistent with
     * each other.
     */
    public int getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(int attribute_id) {
        this.attribute_id = attribute_id;
    }

    public boolean getIsselect() {
        return isselect;
    }

    /**
     * Persisted as 1 or 0 in the ISSELECT column, and any nonzero stored value reads back as true.
     */
    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
