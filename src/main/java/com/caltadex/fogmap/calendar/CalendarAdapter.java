/*
 * Builds the 42 cells of one month for a grid adapter. The constructor works out the shown month
 * from today plus offsets, finds the cells of today and of the registration day, and loads the
 * user's card dates when asked. Only then does it fill every cell's date. getView colours each
 * cell from those positions, and setSelectPosition marks the chosen one.
 */
package com.caltadex.fogmap.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Card;
import com.caltadex.fogmap.global.Config;

import org.litepal.crud.DataSupport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 日历一个月的格子：6 行 7 列（周日开头），前后空出的格子填上个月和下个月的日子。
 * 每格的文字是 "日.年-月-日"（如 "5.2020-3-5"），getDateByClickItem 返回它。
 * startPositon 和 endPosition 按多算一行（7 格）给出，与 CalendarPopuwindow 里的 position + 7、
 * endPosition - 7 对应：本月 1 号在第 startPositon - 7 格，最后一天在第 endPosition - 7 格。
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Six weeks cover any month: a 31-day month starting on Saturday fills cells 6 to 36.
     */
    private static final int CELLS = 42;

    private Context context;
    private Resources res;
    private LayoutInflater inflater;
    private boolean isSingleClick;
    private String type;

    private int showYear;
    private int showMonth;
    private int dayOfWeek;// 本月 1 号是星期几，0 为星期日
    private int daysOfMonth;
    /**
     * Today's cell index, or -1 when the shown month is not the current one.
     */
    private int currentDatePosition = -1;
    /**
     * Result of getRigestPosition: -1, a cell index, or CELLS.
     */
    private int rigestDatePosition = -1;
    /**
     * -1 means no cell is highlighted.
     */
    private int selectPosition = -1;

    /**
     * One CalendarBean per cell in cell order, with a "yyyy-MM-dd" date and whether a card exists
     * for it.
     */
    private List<CalendarBean> days = new ArrayList<CalendarBean>();
    /**
     * getView shows only the part before the first dot.
     */
    private String[] dayNumber = new String[CELLS];
    /**
     * Distinct card dates, filled only when type is "card"; otherwise empty, so no cell is marked.
     */
    private List<CalendarRecordDate> records = new ArrayList<CalendarRecordDate>();

    /**
     * jumpMonth、jumpYear 是相对今天（year_c、month_c、day_c）的偏移；type 为 "card" 时标出写过心情小记的日子；
     * rigistDate 是注册日期 "yyyy-MM-dd"，之前的日子不能选
     */
    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
                           int day_c, boolean isSingleClick, String type, String rigistDate) {
        this.context = context;
        this.res = rs;
        this.inflater = LayoutInflater.from(context);
        this.isSingleClick = isSingleClick;
        this.type = type;

        // 要显示的年月
        Calendar c = Calendar.getInstance();
        // clear() drops the time of day and other fields, so only the year, month and day set next
        // count.
        c.clear();
        c.set(year_c + jumpYear, month_c - 1, 1);
        // add() crosses year boundaries: year_c 2020, month_c 1, jumpMonth -1 sets 2020-01-01,
        // then gives 2019-12-01.
        c.add(Calendar.MONTH, jumpMonth);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH) + 1;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives the zero-based column of
        // the 1st.
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Accounts for month length and leap years, e.g. 29 for February 2020.
        daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (showYear == year_c && showMonth == month_c) {
            // If the 1st falls on Wednesday (3), the 5th is cell 3 + 5 - 1 = 7.
            currentDatePosition = dayOfWeek + day_c - 1;
        }
        // Must run after showYear, showMonth and dayOfWeek are set, because it reads them.
        rigestDatePosition = getRigestPosition(rigistDate);

        // Records must be loaded before fillDays, which looks up each date in them.
        if ("card".equals(type)) {
            loadRecords();
        }
        fillDays(c);
    }

    /**
     * 注册日期在本月时为它的格子；本月在注册月之前时一个也不能选（CELLS）；其余为 -1
     */
    private int getRigestPosition(String rigistDate) {
        // null puts no lower limit on selectable days.
        if (rigistDate == null) {
            return -1;
        }
        try {
            // The unpadded pattern also parses zero-padded input such as "2020-03-05".
            Date d = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(rigistDate);
            Calendar r = Calendar.getInstance();
            r.setTime(d);
            int ry = r.get(Calendar.YEAR);
            int rm = r.get(Calendar.MONTH) + 1;
            if (ry == showYear && rm == showMonth) {
                // Same index rule as for today's cell.
                return dayOfWeek + r.get(Calendar.DAY_OF_MONTH) - 1;
            } else if (showYear < ry || (showYear == ry && showMonth < rm)) {
                // CELLS is past every cell, so the check position >= rigestDatePosition in getView
                // fails for the whole month.
                return CELLS;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A later month or an unparsable date gives -1, which puts no lower limit.
        return -1;
    }

    /**
     * 本用户写过心情小记的日期
     */
    private void loadRecords() {
        try {
            String uid = Config.getInstance().getUid(context);
            // LitePal query for this user's cards only, matched on the uid column.
            List<Card> cards = DataSupport.where("uid=?", uid).find(Card.class);
            Set<String> dates = new HashSet<String>();
            for (Card card : cards) {
                // Set.add returns false for a date already seen, so several cards on one day give
                // one record; null dates are skipped.
                if (card.getcDate() != null && dates.add(card.getcDate())) {
                    CalendarRecordDate record = new CalendarRecordDate();
                    record.setDate(card.getcDate());
                    records.add(record);
                }
            }
        } catch (Exception e) {
            // A failure leaves records empty or partly filled, so some days simply show no mark.
            e.printStackTrace();
        }
    }

    /**
     * Linear scan with an exact text match, called once per cell, so a cDate stored in any format
     * other than "yyyy-MM-dd" never matches.
     */
    private boolean isRecord(String date) {
        for (CalendarRecordDate record : records) {
            if (date.equals(record.getDate())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从本月 1 号所在那周的周日开始，连续排 42 天
     */
    private void fillDays(Calendar firstDay) {
        // Works on a clone so the caller's Calendar is not moved.
        Calendar c = (Calendar) firstDay.clone();
        // Steps back to the Sunday that opens the first row; with dayOfWeek 3 that is three days
        // before the 1st, in the previous month.
        c.add(Calendar.DAY_OF_MONTH, -dayOfWeek);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < CELLS; i++) {
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            // Month and day are unpadded here, unlike the "yyyy-MM-dd" date below; the day comes
            // first so it can be split off at the dot.
            dayNumber[i] = d + "." + y + "-" + m + "-" + d;
            String date = df.format(c.getTime());
            days.add(new CalendarBean(date, isRecord(date)));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        // Always 42, whatever the month's length.
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old styling, so every branch below sets colour and background
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar_day_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.calendar_day_text);
        textView.setText(dayNumber[position].split("\\.")[0]);

        // The selectable test below also needs position >= rigestDatePosition, so -1 allows every
        // day and CELLS none; the limit at today applies only when today is in this month.
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        // 本月里今天之后、注册之前的日子不能选，显示为浅色
        boolean selectable = inMonth && position >= rigestDatePosition
                && (currentDatePosition < 0 || position <= currentDatePosition);
        // Reset first, because a recycled view may still be bold from another cell.
        textView.setTypeface(null, Typeface.NORMAL);
        if (!inMonth) {
            textView.setTextColor(Color.parseColor("#cccccc"));
        } else if (!selectable) {
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (days.get(position).isIsrecord()) {
            // 有记录的日子
            textView.setTextColor(res.getColor(R.color.orange_color));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextColor(res.getColor(R.color.dark_blue_color));
        }
        // Today stays bold whatever colour it got above.
        if (position == currentDatePosition) {
            textView.setTypeface(null, Typeface.BOLD);
        }
        // Checked last so the selection colours win over everything set above.
        if (position == selectPosition) {
            textView.setBackgroundColor(res.getColor(R.color.dark_blue_color));
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * 点击的格子的文字，"日.年-月-日"
     */
    public String getDateByClickItem(int position) {
        // No bounds check; position must be 0 to 41.
        return dayNumber[position];
    }

    public int getStartPositon() {
        // If the 1st falls on Wednesday (3), this returns 10.
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        // March 2020 starts on Sunday (0) and has 31 days: 0 + 31 - 1 + 7 = 37.
        return dayOfWeek + daysOfMonth - 1 + 7;
    }

    /**
     * 今天的格子，显示的不是本月时为 -1
     */
    public int getCurrentDatePosition() {
        return currentDatePosition;
    }

    /**
     * 注册日期的格子，见 getRigestPosition
     */
    public int getRigestDatePosition() {
        return rigestDatePosition;
    }

    /**
     * Nothing is redrawn here; the new highlight appears on the next getView, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        // Unpadded, e.g. "3" for March.
        return String.valueOf(showMonth);
    }
}
