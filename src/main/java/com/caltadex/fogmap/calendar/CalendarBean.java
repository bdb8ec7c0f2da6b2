/*
 * Pairs a date string with a flag; the constructor sets both and either can be changed later, and
 * the flag's getter is isIsrecord, following boolean bean naming.
 */
package com.caltadex.fogmap.calendar;

public class CalendarBean {
    private String date;//日期
    private boolean isrecord;//是否记录

    public CalendarBean(String date, boolean isrecord) {
        this.date = date;
        this.isrecord = isrecord;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isIsrecord() {
        return isrecord;
    }

    public void setIsrecord(boolean isrecord) {
        this.isrecord = isrecord;
    }
}
