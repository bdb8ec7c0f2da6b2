/*
 * A LitePal-mapped row pairing a date string with that day's step count, both stored as text.
 */
package com.caltadex.fogmap.entity;

import org.litepal.crud.DataSupport;

/**
 * 每天的步数，一天一条
 */
public class StepBean extends DataSupport {
    private long id;
    private String today; // 日期 yyyy-MM-dd
    /**
     * Text, so it must be parsed before any arithmetic; as strings, "900" sorts after "1000".
     */
    private String step; // 当天步数

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
