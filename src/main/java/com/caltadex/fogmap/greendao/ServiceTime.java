package com.caltadex.fogmap.greendao;

/**
 * 服务时间记录，只存一行
 * Entity for table SERVICE_TIME, mapped by ServiceTimeDao. The id stays null until insert, when the generated
 * row id is written back.
 */
public class ServiceTime {
    /**
     * 码表id
     */
    private Long id;
    /**
     * 服务开始时间（毫秒）
     */
    private long startTime;
    /**
     * 记录日期
     */
    private String date;
    /**
     * 本日已持续的服务时间
     */
    private long continuetime;

    public ServiceTime(Long id, long startTime, String date, long continuetime) {
        this.id = id;
        this.startTime = startTime;
        this.date = date;
        this.continuetime = continuetime;
    }

    public ServiceTime() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getContinuetime() {
        return continuetime;
    }

    public void setContinuetime(long continuetime) {
        this.continuetime = continuetime;
    }
}
