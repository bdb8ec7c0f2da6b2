package com.caltadex.fogmap.utils;

import android.content.Context;

import com.caltadex.fogmap.global.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Now as "yyyy-MM-dd,星期X,HH:mm:ss". Callers split on the comma: [0] is the date and [2] the
     * time, and "[0] [2]" is the form getDataIntCha1 reads.
     */
    public static String StringData() {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        String week = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        return format("yyyy-MM-dd", now) + "," + week + "," + format("HH:mm:ss", now);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getDate_yyyy_MM_dd() {
        return format("yyyy-MM-dd", new Date());
    }

    /** The day of a timestamp in seconds, as "yyyy-MM-dd". */
    public static String getDate_yyyy_MM_dd(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000L));
    }

    /** Today as "yyyy-MM-dd", so two values are equal exactly when they fall on the same day. */
    public static String getFormatDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getFormatTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * Pads a picked date such as "2020-3-5" to "2020-03-05", the form cards store. Text that does
     * not parse is returned unchanged.
     */
    public static String getFormatDate1(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return format("yyyy-MM-dd", d);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /** The device id; the same value as Config.getDeviceId. */
    public static String getDeviceId(Context context) {
        return Config.getDeviceId(context);
    }

    /**
     * Whole minutes from start to end, both "yyyy-MM-dd HH:mm:ss" (or without seconds). Returns 0
     * when either does not parse.
     */
    public static int getDataIntCha1(String start, String end) {
        Date d1 = parseTime(start);
        Date d2 = parseTime(end);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return (int) ((d2.getTime() - d1.getTime()) / (60 * 1000));
    }

    private static Date parseTime(String s) {
        if (s == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Compares two "yyyy-MM-dd" dates (unpadded months and days are accepted, and anything after
     * the date is ignored): 1 when date1 is later, -1 when earlier, 0 when the same day or when
     * either does not parse.
     */
    public static int compare_date(String date1, String date2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
