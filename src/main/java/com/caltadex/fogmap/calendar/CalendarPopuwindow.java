/*
 * Shows a month calendar in a popup under an anchor view. The user pages between months with the
 * arrow images or a horizontal fling, and a picked day goes to a CalendarCallBack as
 * year-month-day. Each page change builds a new GridView and CalendarAdapter for the month offset
 * jumpMonth from today, animates to it and removes the old grid. Paging back is allowed only while
 * compareDate on the stored registration date returns 1; forward paging has no limit.
 */
package com.caltadex.fogmap.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.global.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历选择
 */
public class CalendarPopuwindow extends PopupWindow {

    private GestureDetector gestureDetector = null;
    /**
     * Adapter for the month now shown; page changes replace it, and the header text, the
     * back-paging check and tap handling all read it, so it must be assigned before any of them
     * run.
     */
    private CalendarAdapter calV = null;
    private Activity context;
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private int jumpYear = 0; // 年份偏移,默认为0(即当前年)
    /**
     * Today's year, month and day, parsed once in the constructor; every new adapter is built from
     * them plus jumpMonth.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
    private String scheduleDay;
    private String scheduleMonth;
    private String scheduleYear;
    private CalendarCallBack calendarCallBack;
    private View conentView;
    private String rigistDate;
    private List<CalendarRecordDate> records;
    private ImageView nextMonth;
    private ImageView prevMonth;
    private TextView currentMonth;
    /**
     * When true, the first pick dismisses the popup; when false, the first pick only sets it to
     * true, so the second pick dismisses.
     */
    private boolean isSingleClick;
    private String type;

    public CalendarPopuwindow(final Activity context, boolean isSingleClick, String type) {
        this.context = context;
        this.isSingleClick = isSingleClick;
        this.type = type;
        rigistDate = Config.getInstance().getData(context,Config.getUser(context).getUid());
        rigistDate = SpecialCalendar.transfromDate2(rigistDate);
        Date date = new Date();
        // The yyyy-MM-dd pattern makes split on - yield year, month and day in that order;
        // parseInt turns a part like 05 into 5.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date).toString();
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.calendar_pop, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        currentMonth = (TextView) conentView.findViewById(R.id.currentMonth);
        prevMonth = (ImageView) conentView.findViewById(R.id.prevMonth);
        nextMonth = (ImageView) conentView.findViewById(R.id.nextMonth);


        gestureDetector = new GestureDetector(new MyGestureListener());
        flipper = (ViewFlipper) conentView.findViewById(R.id.flipper);
        flipper.removeAllViews();
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, isSingleClick, type, rigistDate);
        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);
        addTextToTopTextView(currentMonth);

        prevMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves back only when compareDate returns 1 for the registration date against the
                // first day of the shown month; any other result shows a no-record toast and stays
                // on the current month.
                int resultDate = SpecialCalendar.compareDate(rigistDate, SpecialCalendar.getFirstDayOfMonth(Integer.valueOf(calV.getShowYear()), Integer.valueOf(calV.getShowMonth())), "yyyy-MM-dd");
                if (resultDate == 1) {
                    enterPrevMonth(gvFlag);
                } else {
                    Toast.makeText(context, "没有记录", Toast.LENGTH_SHORT).show();
                }


            }
        });

        nextMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterNextMonth(gvFlag);
            }
        });
    }

    public void setCalendarCallBack(CalendarCallBack calendarBack) {
        this.calendarCallBack = calendarBack;
        records = new ArrayList<>();


    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts when the horizontal travel exceeds 120 pixels: from x 400 to x 250
            // gives 150, a move to the left, so the next month opens; the reverse gives -150 and
            // the previous month, under the same registration check.
            if (e1.getX() - e2.getX() > 120) {
                // 像左滑动
                enterNextMonth(0);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                int resultDate = SpecialCalendar.compareDate(rigistDate, SpecialCalendar.getFirstDayOfMonth(Integer.valueOf(calV.getShowYear()), Integer.valueOf(calV.getShowMonth())), "yyyy-MM-dd");
                if (resultDate == 1) {
                    enterPrevMonth(0);
                    return true;
                } else {
                    Toast.makeText(context, "没有记录", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    }

    /**
     * The new grid is built first, then inserted after the current one at gvFlag + 1 and animated
     * in. Removing child 0, the old grid, afterwards keeps grids from piling up in the flipper.
     */
    private void enterNextMonth(int gvFlag) {
        addGridView();   // 添加一个gridView
        jumpMonth++; // 下一个月
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, isSingleClick, type, rigistDate);
        gridView.setAdapter(calV);

        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 向右滑动翻页
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();   // 添加一个gridView
        jumpMonth--; // 上一个月

        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, isSingleClick, type, rigistDate);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        flipper.addView(gridView, gvFlag + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        // With two children and child 0 shown, showPrevious wraps round to the last child, which
        // is the new grid inserted at index 1.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 日期改变的监听
     */
    public interface CalendarCallBack {
        /**
         * Receives the shown year, the shown month and the day text taken before the first dot of
         * the tapped cell, joined with -.
         */
        void onDateChange(String selectDate);
    }

    /**
     * 在顶部显示当前年月
     */
    public void addTextToTopTextView(TextView tv) {
        // Reads calV, so it must run after the adapter is replaced; the text is the year, 年, the
        // month, 月 and a tab.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(
                calV.getShowMonth()).append("月").append("\t");
        tv.setText(textDate);
    }

    /**
     * 添加一个gridview
     */
    private void addGridView() {
        // Replaces the gridView field with a fresh grid on each call, so the caller must set its
        // adapter and add it to the flipper afterwards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        if (width == 720 && height == 1280) {
            gridView.setColumnWidth(40);
        }

        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(0x00000000));//取消gridview默认的选择器
        gridView.setVerticalSpacing(0); // 去除上下间隔
        gridView.setHorizontalSpacing(0);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Every grid shares one detector, and returning its result lets a recognised fling
                // consume the touch.
                return gestureDetector.onTouchEvent(event); //将手势交给gestureDetector处理
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    int startPositon = calV.getStartPositon();//开始位置
                    int endPosition = calV.getEndPosition();//结束位置
                    int currentPostition = calV.getCurrentDatePosition();
                    int resitDate = calV.getRigestDatePosition();
                    // 在当前月，且在注册日期和当前日期之间
                    boolean inCurrentMonth = startPositon <= position + 7 && position <= endPosition - 7 && jumpMonth == 0
                            && position <= currentPostition && position >= resitDate;
                    if (!inCurrentMonth) {
                        if (startPositon > position + 7) {//在前一个月的范围内
                            return;
                        }
                        // 翻到以前的月份时，只有注册日期之后的日期可选
                        if (position > endPosition - 7 || jumpMonth >= 0 || position < resitDate) {
                            return;
                        }
                    }
                    scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                    scheduleYear = calV.getShowYear();
                    scheduleMonth = calV.getShowMonth();
                    // 该日期被选中
                    calV.setSelectPosition(position);
                    calV.notifyDataSetChanged();
                    if (isSingleClick) {
                        dismiss();
                    } else {
                        isSingleClick = true;
                    }
                    // The callback runs even after dismiss and is skipped when none was set.
                    if (CalendarPopuwindow.this.calendarCallBack != null) {
                        CalendarPopuwindow.this.calendarCallBack.onDateChange(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
                    }
                } catch (Exception e) {
                    // Any exception in the handler, including one from the callback, is printed
                    // and not rethrown.
                    e.printStackTrace();
                }
            }
        });
        gridView.setLayoutParams(params);
    }



    /**
     * Toggles the popup: shows it under rel with no offset, or dismisses it if it is already
     * showing.
     */
    public void showPopupWindow(View rel) {
        if (!isShowing()) {
            showAsDropDown(rel, 0, 0);
        } else {
            dismiss();
        }
    }

}
