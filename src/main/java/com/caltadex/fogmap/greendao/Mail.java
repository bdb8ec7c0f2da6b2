/*
 * Holds one row of the MAIL table as a mutable bean. It carries an optional Long key, a numeric
 * pid, four nullable strings (title, sender, date and body), a gold reward and three flags for
 * read, shown and reward claimed. The date is kept as plain text. MailDao builds it through the
 * ten-argument constructor from a cursor and reads it through the getters when binding statements.
 */
package com.caltadex.fogmap.greendao;

/**
 * 游戏邮件
 * Entity for table MAIL, mapped by MailDao. The id stays null until insert, when the generated
 * row id is written back.
 */
public class Mail {
    /**
     * 码表id
     */
    private Long id;
    /**
     * 邮件id
     */
    private int pid;
    /**
     * 标题
     */
    private String title;
    /**
     * 发件人
     */
    private String recevier;
    /**
     * 日期
     */
    private String date;
    /**
     * 内容
     */
    private String msg;
    /**
     * 奖励金币
     */
    private int gold;
    /**
     * 是否已读
     */
    private boolean isread;
    /**
     * 是否显示
     */
    private boolean isshow;
    /**
     * 奖励是否已领取
     */
    private boolean isgeted;

    /**
     * Parameter order equals MAIL column order 0 to 9. The three trailing booleans share a type,
     * so swapping them would compile and silently misplace the flags.
     */
    public Mail(Long id, int pid, String title, String recevier, String date, String msg, int gold, boolean isread, boolean isshow, boolean isgeted) {
        this.id = id;
        this.pid = pid;
        this.title = title;
        this.recevier = recevier;
        this.date = date;
        this.msg = msg;
        this.gold = gold;
        this.isread = isread;
        this.isshow = isshow;
        this.isgeted = isgeted;
    }

    /**
     * Leaves id and the strings null, gold 0 and every flag false until the setters fill them.
     */
    public Mail() {
    }

    public Long getId() {
        return id;
    }

    /**
     * A null id makes MailDao.hasKey false, so a save inserts a new row.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecevier() {
        return recevier;
    }

    public void setRecevier(String recevier) {
        this.recevier = recevier;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stored as given in the TEXT column DATE with no format check, so sorting by this column
     * compares strings, not dates.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean getIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public boolean getIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public boolean getIsgeted() {
        return isgeted;
    }

    /**
     * Each of the three flags is written as 1 or 0 and read back as true for any nonzero value.
     */
    public void setIsgeted(boolean isgeted) {
        this.isgeted = isgeted;
    }
}
