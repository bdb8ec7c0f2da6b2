package com.caltadex.fogmap.greendao;

/**
 * 宝物
 * Entity for table BAOWU, mapped by BaowuDao. The id stays null until insert, when the generated
 * row id is written back.
 */
public class Baowu {
    /**
     * 码表id
     */
    private Long id;
    /**
     * 宝物编号
     */
    private int pid;
    /**
     * 宝物名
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

    public Baowu(Long id, int pid, String name, String summary, String pic, int num) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.summary = summary;
        this.pic = pic;
        this.num = num;
    }

    public Baowu() {
    }

    public Long getId() {
        return id;
    }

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
}
