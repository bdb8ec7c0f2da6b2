/*
 * A mutable holder for one date string, matched by exact text in CalendarAdapter.isRecord.
 */
package com.caltadex.fogmap.calendar;

/**
 * 有记录（写过心情小记）的一天，date 为 "yyyy-MM-dd"
 */
public class CalendarRecordDate {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
