/*
 * Static date helpers that work on strings. Every call builds its own SimpleDateFormat, so calls
 * share no state. The day, month and year shifts go through add, which parses, moves one Calendar
 * field and formats back, and failures there surface as ParseException.
 */
package com.caltadex.fogmap.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历和统计页用到的日期计算。生成的日期都是 "yyyy-MM-dd"，读入时月和日可以不补零（"2020-3-5"）。
 */
public class SpecialCalendar {

    private static final String FORMAT = "yyyy-MM-dd";

    /**
     * Turns null into a ParseException, so callers handle one checked failure instead of a
     * NullPointerException.
     */
    private static Date parse(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("date is null", 0);
        }
        // parse reads from the start and may stop early, so "2020-3-5 10:00" still gives 5 March.
        return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date);
    }

    private static String format(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
    }

    /**
     * 今天，"yyyy-MM-dd"
     */
    public static String getCurrentDate() {
        return format(new Date());
    }

    /**
     * date 加上 days 天（负数往前）
     */
    public static String getBetweenDays(String date, int days) throws ParseException {
        // "2020-02-28" plus 2 gives "2020-03-01", because 2020 has a 29 February.
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * date 加上 months 个月（负数往前）
     */
    public static String getBetweenMonth(String date, int months) throws ParseException {
        // The day is clamped to the month's end: "2020-01-31" plus 1 gives "2020-02-29".
        return add(date, Calendar.MONTH, months);
    }

    /**
     * date 加上 years 年（负数往前）
     */
    public static String getBetweenYear(String date, int years) throws ParseException {
        // "2020-02-29" plus 1 gives "2021-02-28".
        return add(date, Calendar.YEAR, years);
    }

    private static String add(String date, int field, int amount) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(date));
        c.add(field, amount);
        return format(c.getTime());
    }

    /**
     * 从 start 到 end 的每一天（两头都算），如 "2020-03-01" 到 "2020-03-03" 是 3 天；
     * start 晚于 end 时为空数组
     */
    public static String[] daysBetween(String start, String end) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(start));
        Date last = parse(end);
        List<String> days = new ArrayList<String>();
        // after() is false when the two are equal, so the end day is included; both come from
        // parse at the start of the day.
        while (!c.getTime().after(last)) {
            days.add(format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days.toArray(new String[days.size()]);
    }

    /**
     * 标题里显示的日期，如 "2020-3-5" -> "2020.03.05"；认不出的原样返回，null 返回 ""
     */
    public static String transfromDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            // Output pads month and day to two digits.
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 注册日期：服务器给的是秒数时间戳，换成 "yyyy-MM-dd"；已经是日期的原样返回
     */
    public static String transfromDate2(String date) {
        if (date == null) {
            return null;
        }
        String s = date.trim();
        // Only all-digit text counts as a timestamp; "2020-03-05" contains dashes and is returned
        // unchanged.
        if (s.matches("\\d+")) {
            try {
                // Seconds times 1000 gives milliseconds; a digit string too long for a long throws
                // NumberFormatException.
                return format(new Date(Long.parseLong(s) * 1000L));
            } catch (NumberFormatException e) {
                // Returns the original text, untrimmed.
                return date;
            }
        }
        return date;
    }

    /**
     * 按 pattern 比较两个日期：date1 早于 date2 返回 1，晚于返回 -1，同一天或有一个认不出（含 null）返回 0
     */
    public static int compareDate(String date1, String date2, String pattern) {
        if (date1 == null || date2 == null) {
            return 0;
        }
        // The pattern must fit both inputs; with "yyyy-MM-dd", "2020-03-01" against "2020-03-02"
        // gives 1.
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // The sign is the reverse of compareTo: an earlier first date gives a positive result.
            if (d1.getTime() < d2.getTime()) {
                return 1;
            } else if (d1.getTime() > d2.getTime()) {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 某年某月的第一天，"yyyy-MM-dd"
     */
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month is 1-based here; a lenient Calendar turns month 13 into January of the next
        // year.
        c.set(year, month - 1, 1);
        return format(c.getTime());
    }
}
