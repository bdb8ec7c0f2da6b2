/*
 * Shows a user's distance, time and speed statistics for a date range, fetched from a server and
 * drawn with hellocharts on two swipeable pages. onCreate measures the screen, and initView wires
 * the views and sets the starting range, offset -6 days from the current date in portrait or -29
 * in landscape. initData posts that range and, on success, fills the totals and rebuilds the
 * charts of both pages. The range lives in the shared fields beforeDate, currentDate and
 * daysArrays, which the landscape radio buttons and the calendar popup overwrite before each new
 * initData call.
 */
package com.caltadex.fogmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.adapter.ViewPagerAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.calendar.CalendarPopuwindow;
import com.caltadex.fogmap.calendar.SpecialCalendar;
import com.caltadex.fogmap.entity.Statistics;
import com.caltadex.fogmap.entity.Statistics.StatisticsResult;
import com.caltadex.fogmap.entity.Statistics.StatisticsResult.ListData;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.FastJsonTools;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.GalleryViewPager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.apache.http.Header;

/**
 * Statistics screen with two pager pages, distance and time/speed. Each page has a chart for short
 * ranges and a line chart for long ranges, and each page shows one of its two at a time.
 */
public class DataActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
	private static final String TAG = "com.caltadex.fogmap.DataActivity";

	/**
	 * Data last built by generateDoubleLineData for the time/speed line chart; rebuilt on each
	 * long-range response.
	 */
	private LineChartData doubleLineChartData;
	/**
	 * Data last built by generateDistanceMoreData for the distance line chart.
	 */
	private LineChartData moreSevenLineData;
	/**
	 * Distance chart for short ranges, one column per returned entry; shown together with
	 * char_time_serven.
	 */
	private ColumnChartView chart_distance_serven;
	/**
	 * Distance line chart for long ranges; shown together with char_time_more_serven.
	 */
	private LineChartView chart_distance_more_serven;
	/**
	 * Time/speed chart for long ranges, holding two lines: index 0 for time and index 1 for speed.
	 */
	private LineChartView char_time_more_serven;
	/**
	 * Time/speed chart for short ranges, combining speed columns with a time line.
	 */
	private ComboLineColumnChartView char_time_serven;

	private ColumnChartData servenDistanceData;

	/**
	 * Pager holding the two pages in the order of lists: distance at position 0, time/speed at
	 * position 1.
	 */
	private GalleryViewPager vp_statistical;
	/**
	 * Page indicator dots swapped by onPageSelected.
	 */
	private ImageView dot_yuan01, dot_yuan02;
	private View vp_statistics_distance, vp_statistics_time;
	// 距离界面各控件
	private TextView tv_total_distance;

	// 速度页面各控件
	private TextView tv_total_time, tv_total_speed;
	private ViewPagerAdapter adapter;
	/**
	 * Page views in pager order; onPageSelected relies on distance being index 0 and time/speed
	 * index 1.
	 */
	private List<View> lists = new ArrayList<View>();

	private RelativeLayout rl_top;
	private LinearLayout ll_center;
	private TextView tv_show_time, tv_show_between_days;
	private ImageView iv_time_arrow;

	private RadioGroup rg_time;
	private RadioButton rb_month, rb_half_year, rb_one_year;
	private ImageView iv_share;

	/**
	 * Screen size in pixels, read once in onCreate; everywhere width > height means landscape, so
	 * a square screen counts as portrait.
	 */
	private int width, height;
	/**
	 * Decides which endpoint the next calendar tap sets: true for the first date, false for the
	 * second. Reset to true each time the popup opens.
	 */
	private boolean isFirstClickPop = true;// 第一次点击

	/**
	 * Days of the current range; only its length is read, for the "过去N天" label in initData.
	 */
	private String[] daysArrays;
	/**
	 * End of the requested range; replaced by the current date on each radio check and by the
	 * second picked date from the calendar.
	 */
	private String currentDate;
	/**
	 * Start of the requested range, paired with currentDate in every initData call.
	 */
	private String beforeDate;
	/**
	 * Loop bound for series and subcolumns: generateLineData and generateColumnData build one,
	 * generateDoubleLineData builds NUMBER_ONE + 1, so two lines.
	 */
	private static final int NUMBER_ONE = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.data);
		// Pixel size of the default display decides orientation here rather than the
		// configuration.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// currentDate must be set before initView, which offsets beforeDate from it.
		currentDate = SpecialCalendar.getCurrentDate();
		initView();

		// Query fields shared with every later initData call; type "0" marks a range given by
		// dates.
		String userid = Config.getUser(this).getUid();
		String imei = Config.getDeviceId(this);
		String platform = "android";
		String type = "0";
		// Type "0" is the same code the calendar sends for a chosen range. In landscape, checking
		// rb_month in initView has already requested the month range.
		if (width <= height) {
			initData(userid, imei, platform, beforeDate, currentDate, type);
		}
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private void initView() {
		// Top bar used as the anchor when the calendar popup is shown in onClick.
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_show_time = (TextView) findViewById(R.id.tv_show_time);// 选择日期标题显示
		iv_time_arrow = (ImageView) findViewById(R.id.iv_time_arrow);
		rg_time = (RadioGroup) findViewById(R.id.rg_time);
		rb_month = (RadioButton) findViewById(R.id.rb_month);
		rb_half_year = (RadioButton) findViewById(R.id.rb_half_year);
		rb_one_year = (RadioButton) findViewById(R.id.rb_one_year);
		tv_show_between_days = (TextView) findViewById(R.id.tv_show_between_days);// 过去多少天显示
		// Registering these before the landscape branch below lets rb_month.setChecked trigger the
		// first request through onCheckedChanged.
		rb_month.setOnCheckedChangeListener(this);
		rb_half_year.setOnCheckedChangeListener(this);
		rb_one_year.setOnCheckedChangeListener(this);

		ll_center = (LinearLayout) findViewById(R.id.ll_center);
		// Tapping the center area opens the calendar popup handled in onClick.
		ll_center.setOnClickListener(this);

		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);

		vp_statistical = (GalleryViewPager) findViewById(R.id.vp_statistical);
		dot_yuan01 = (ImageView) findViewById(R.id.dot_yuan01);
		dot_yuan02 = (ImageView) findViewById(R.id.dot_yuan02);

		// Pages are inflated with no parent because the ViewPagerAdapter attaches them; their
		// charts are looked up on the page views, not the activity.
		vp_statistics_distance = getLayoutInflater().inflate(R.layout.vp_statistics_distance, null);
		vp_statistics_time = getLayoutInflater().inflate(R.layout.vp_statistics_time, null);

		// 初始化各空间
		tv_total_distance = (TextView) vp_statistics_distance.findViewById(R.id.tv_total_distance);
		chart_distance_serven = (ColumnChartView) vp_statistics_distance.findViewById(R.id.chart_distance_less_serven);
		// Toasts the tapped column's value with at most one decimal, e.g. 12.34 shows "12.3km" and
		// 5.0 shows "5km".
		chart_distance_serven.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
			@Override
			public void onValueDeselected() {
			}

			@Override
			public void onValueSelected(int arg0, int arg1, SubcolumnValue value) {
				DecimalFormat df = new DecimalFormat("0.#");
				String distance = df.format(value.getValue()) + "km";
				Toast toast = Toast.makeText(DataActivity.this, distance, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
		chart_distance_more_serven = (LineChartView) vp_statistics_distance.findViewById(R.id.chart_distance_more_serven);
		// Same toast format as the column chart, but the value is the point's Y.
		chart_distance_more_serven.setOnValueTouchListener(new LineChartOnValueSelectListener() {

			@Override
			public void onValueSelected(int arg0, int arg1, PointValue value) {
				DecimalFormat df = new DecimalFormat("0.#");
				String distance = df.format(value.getY()) + "km";
				Toast toast = Toast.makeText(DataActivity.this, distance, Toast.LENGTH_SHORT);
				toast.show();
			}

			@Override
			public void onValueDeselected() {
			}
		});

		// 速度界面各控件
		tv_total_time = (TextView) vp_statistics_time.findViewById(R.id.tv_total_time);
		tv_total_speed = (TextView) vp_statistics_time.findViewById(R.id.tv_total_speed);
		char_time_serven = (ComboLineColumnChartView) vp_statistics_time.findViewById(R.id.char_time_less_serven);
		// Column and point taps use separate callbacks; each formats its value with at most one
		// decimal and its own unit.
		char_time_serven.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {

			@Override
			public void onPointValueSelected(int arg0, int arg1, PointValue value) {
				DecimalFormat df = new DecimalFormat("0.#");
				String speed = df.format(value.getY()) + "km/h";
				Toast toast = Toast.makeText(DataActivity.this, speed, Toast.LENGTH_SHORT);
				toast.show();
			}

			@Override
			public void onValueDeselected() {
			}

			@Override
			public void onColumnValueSelected(int arg0, int arg1, SubcolumnValue value) {
				DecimalFormat df = new DecimalFormat("0.#");
				String time = df.format(value.getValue()) + "h";
				Toast toast = Toast.makeText(DataActivity.this, time, Toast.LENGTH_SHORT);
				toast.show();
			}
		});

		char_time_more_serven = (LineChartView) vp_statistics_time.findViewById(R.id.char_time_more_serven);
		// arg0 is the line index in generateDoubleLineData's list: 0 is the time line, shown in
		// hours; 1 is the speed line, shown in km/h.
		char_time_more_serven.setOnValueTouchListener(new LineChartOnValueSelectListener() {

			@Override
			public void onValueSelected(int arg0, int arg1, PointValue value) {
				if (arg0 == 0) {
					DecimalFormat df = new DecimalFormat("0.#");
					String time = df.format(value.getY()) + "h";
					Toast toast = Toast.makeText(DataActivity.this, time, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					DecimalFormat df = new DecimalFormat("0.#");
					String speed = df.format(value.getY()) + "km/h";
					Toast toast = Toast.makeText(DataActivity.this, speed, Toast.LENGTH_SHORT);
					toast.show();
				}
			}

			@Override
			public void onValueDeselected() {
			}
		});

		lists.add(vp_statistics_distance);
		lists.add(vp_statistics_time);
		adapter = new ViewPagerAdapter(lists);
		vp_statistical.setAdapter(adapter);
		// Page changes only swap the dot images.
		vp_statistical.setOnPageChangeListener(this);

		if (width > height) {// 横屏
			try {
				// On ParseException beforeDate and daysArrays keep their previous values, which
				// are null on first creation.
				beforeDate = SpecialCalendar.getBetweenDays(currentDate, -29);
				daysArrays = SpecialCalendar.daysBetween(beforeDate, currentDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Landscape hides the main tab group and shows the month, half-year and year buttons;
			// portrait does the opposite.
			MainActivity.rg_main.setVisibility(View.GONE);
			rg_time.setVisibility(View.VISIBLE);
			// Because the radio listeners are registered above, checking this fires
			// onCheckedChanged, which requests the month range with type "1" and sets the "过去1个月"
			// label. onCreate sends no request of its own in landscape.
			rb_month.setChecked(true);
		} else {// 竖屏
			try {
				// Portrait range is offset -6 days from currentDate; onCreate then posts it with
				// type "0".
				beforeDate = SpecialCalendar.getBetweenDays(currentDate, -6);
				daysArrays = SpecialCalendar.daysBetween(beforeDate, currentDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			MainActivity.rg_main.setVisibility(View.VISIBLE);
			rg_time.setVisibility(View.GONE);
		}
	}

	private void initData(String userid, String imei, String platform, String startdate, String enddate, String type) {
		// Loading dialog kept final so onFinish can dismiss it after success or failure alike.
		final CustomDialog dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		TextView tx = (TextView) dialog.findViewById(R.id.message);
		tx.setText("正在加载");

		// Every request posts these six fields; startdate and enddate are passed as given, in the
		// calendar's string format.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("imei", imei);
		params.put("platform", platform);
		params.put("startdate", startdate);
		params.put("enddate", enddate);
		params.put("type", type);
		// The post is asynchronous: this method returns at once, and the handler callbacks below
		// run later.
		HttpRestClient.post("http://api.example/data/view", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// An empty body, a parse returning null, or a null data block changes nothing, so
				// the previous totals and charts stay on screen.
				if (!StringUtils.isNullOrEmpty(responseString)) {
					Statistics s = FastJsonTools.parseObject(responseString, Statistics.class);
					if (s != null) {
						String result = s.getResult();
						// Only a result of "1" counts as success; any other value shows the
						// server's error text.
						if (result != null && result.equals("1")) {
							StatisticsResult r = s.getData();
							if (r != null) {
								r.getType();// 暂时不用该值
								// Totals are written as returned, with units appended to distance
								// and average speed; total time is shown as is.
								tv_total_distance.setText(r.getTotal_distance() + "km");// 总里程：
								tv_total_time.setText(r.getTotal_time());// 总时间：
								tv_total_speed.setText(r.getAverage_speed() + "km/h");// 平均速度：

								List<ListData> listData = r.getList();
								if (listData != null && listData.size() > 0) {
									// The charts of both pages are chosen by list size when the response
									// arrives. Up to 30 entries in landscape, or 7 in portrait, use the
									// column and combo charts. More entries switch to the line charts.
									if (listData.size() <= (width > height ? 30 : 7)) {
										// Both pages are rebuilt from the same list, so either
										// page shows the same range without another request.
										generateDistanceData(listData);
										generateComboLineData(listData);
										setChartsViewVisible(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
									} else {
										generateDistanceMoreData(listData);
										generateDoubleLineData(listData);
										setChartsViewVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
									}
								} else {
									// An empty or missing list hides all four charts, leaving only
									// the totals.
									setChartsViewVisible(View.GONE, View.GONE, View.GONE, View.GONE);
								}
							}

						} else {
							Toast.makeText(DataActivity.this, s.getError(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String arg2, Throwable error) {
				// A failed request also hides all charts, while the totals keep their previous
				// text.
				setChartsViewVisible(View.GONE, View.GONE, View.GONE, View.GONE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
		// Both labels update right away, before the response arrives; daysArrays must already
		// match the new range, so callers set it first.
		tv_show_time.setText(SpecialCalendar.transfromDate(startdate) + "-" + SpecialCalendar.transfromDate(enddate));
		tv_show_between_days.setText("过去" + daysArrays.length + "天");
	}

	/**
	 * 距离统计柱状图数据的封装
	 */
	private void generateDistanceData(List<ListData> listData) {
		// Each entry becomes one single-value column at x index i, labelled on the bottom axis
		// with its date.
		List<AxisValue> axisValues_time = new ArrayList<AxisValue>();
		List<Column> columns = new ArrayList<Column>();
		// 设置自定义轴
		for (int i = 0; i < listData.size(); i++) {
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			SubcolumnValue cv = new SubcolumnValue(Float.valueOf(listData.get(i).getDistance()), getResources().getColor(R.color.dark_blue_color));
			values.add(cv);
			axisValues_time.add(new AxisValue(i, listData.get(i).getDate().toCharArray()));
			Column column = new Column(values);
			column.setHasLabels(false);
			columns.add(column);
		}
		servenDistanceData = new ColumnChartData(columns);
		Axis axis = new Axis(axisValues_time);// 底部轴（刻度与竖线）
		// Labels of up to 10 characters get room on the axis, so the date strings are not cut.
		axis.setMaxLabelChars(10);
		Axis yAxis = new Axis().setHasLines(true);
		axis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		axis.setLineColor(getResources().getColor(R.color.dark_blue_color));
		yAxis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		servenDistanceData.setAxisXBottom(axis);
		servenDistanceData.setAxisYLeft(yAxis);
		chart_distance_serven.setColumnChartData(servenDistanceData);
	}

	/**
	 * 距离统计折线图数据的封装
	 */
	private void generateDistanceMoreData(List<ListData> listData) {
		// One line through the distances of all entries, with x index i matching the date label at
		// the same index.
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> pointValues = new ArrayList<PointValue>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < listData.size(); ++i) {
			pointValues.add(new PointValue(i, Float.valueOf(listData.get(i).getDistance())));
			axisValues.add(new AxisValue(i, listData.get(i).getDate().toCharArray()));
		}
		Line line = new Line(pointValues);
		line.setColor(getResources().getColor(R.color.dark_blue_color));
		line.setHasPoints(false);
		line.setCubic(true);
		lines.add(line);
		moreSevenLineData = new LineChartData(lines);
		Axis axis = new Axis(axisValues);// 底部轴（刻度与竖线）
		axis.setMaxLabelChars(10);
		Axis yAxis = new Axis().setHasLines(true);
		axis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		axis.setLineColor(getResources().getColor(R.color.dark_blue_color));
		yAxis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		moreSevenLineData.setAxisXBottom(axis);
		moreSevenLineData.setAxisYLeft(yAxis);
		// Sets the base value the line chart draws from to negative infinity.
		moreSevenLineData.setBaseValue(Float.NEGATIVE_INFINITY);
		chart_distance_more_serven.setLineChartData(moreSevenLineData);
	}

	/**
	 * 时间速度柱状图与折线图数据的封装
	 */
	private void generateComboLineData(List<ListData> listData) {
		// Speed columns and the time line share the x indices 0 to n-1, so one date axis labels
		// both.
		ComboLineColumnChartData combochartdata = new ComboLineColumnChartData(generateColumnData(listData), generateLineData(listData));
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		// 设置自定义轴
		for (int i = 0; i < listData.size(); i++) {
			axisValues.add(new AxisValue(i, listData.get(i).getDate().toCharArray()));
		}
		Axis axis = new Axis(axisValues);// 底部轴（刻度与竖线）
		axis.setMaxLabelChars(10);
		Axis yAxis = new Axis().setHasLines(true);
		axis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		axis.setLineColor(getResources().getColor(R.color.dark_blue_color));
		yAxis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		combochartdata.setAxisXBottom(axis);
		combochartdata.setAxisYLeft(yAxis);
		char_time_serven.setComboLineColumnChartData(combochartdata);
	}

	/**
	 * generate line data
	 * 
	 * @param listData
	 * @return
	 */
	private LineChartData generateLineData(List<ListData> listData) {

		List<Line> lines = new ArrayList<Line>();

		// Runs once (NUMBER_ONE is 1), giving a single time line coloured orange.
		for (int i = 0; i < NUMBER_ONE; ++i) {
			List<PointValue> values = new ArrayList<PointValue>();
			// Point j takes the time of entry j, aligned with the column and axis at index j.
			for (int j = 0; j < listData.size(); ++j) {
				PointValue pv = new PointValue(j, Float.valueOf(listData.get(j).getTime()));
				values.add(pv);
			}

			Line line = new Line(values);
			line.setColor(getResources().getColor(R.color.orange_color));
			line.setCubic(true);
			line.setHasLabels(false);
			line.setHasLines(true);
			line.setHasPoints(false);

			lines.add(line);
		}

		LineChartData lineData = new LineChartData(lines);

		return lineData;

	}

	/**
	 * generate columns data
	 * 
	 * @param listData
	 * @return
	 */
	private ColumnChartData generateColumnData(List<ListData> listData) {

		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;

		// One column per entry, each with NUMBER_ONE subcolumn holding the entry's speed.
		for (int i = 0; i < listData.size(); ++i) {
			values = new ArrayList<SubcolumnValue>();
			for (int j = 0; j < NUMBER_ONE; ++j) {
				SubcolumnValue cv = new SubcolumnValue(Float.valueOf(listData.get(i).getSpeed()), getResources().getColor(R.color.dark_blue_color));
				values.add(cv);
				// This list is never attached to the returned data; generateComboLineData builds
				// the axis itself.
				axisValues.add(new AxisValue(j, listData.get(i).getDate().toCharArray()));

			}

			Column column = new Column(values);
			column.setHasLabels(false);
			columns.add(column);
		}

		ColumnChartData columnData = new ColumnChartData(columns);

		return columnData;

	}

	/**
	 * 时间速度双折线数据的封装
	 */
	@SuppressLint("UseValueOf")
	private void generateDoubleLineData(List<ListData> listData) {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> pvs;
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		// Two passes: i == 0 builds the time line and the date axis, i == 1 builds the speed line,
		// so line index matches the tap listener's check.
		for (int i = 0; i < NUMBER_ONE + 1; ++i) {
			pvs = new ArrayList<PointValue>();
			if (i == 0) {// 时间值
				for (int j = 0; j < listData.size(); ++j) {
					pvs.add(new PointValue(j, Float.valueOf(listData.get(j).getTime())));
					// Axis labels are added only in the first pass, giving exactly one label per
					// entry.
					axisValues.add(new AxisValue(j, listData.get(j).getDate().toCharArray()));
				}
			} else {// 速度值
				for (int j = 0; j < listData.size(); ++j) {
					pvs.add(new PointValue(j, Float.valueOf(listData.get(j).getSpeed())));
				}
			}
			Line line = new Line(pvs);
			// Time line dark blue, speed line orange.
			if (i == 0) {
				line.setColor(getResources().getColor(R.color.dark_blue_color));
			} else {
				line.setColor(getResources().getColor(R.color.orange_color));
			}
			line.setHasPoints(false);
			line.setCubic(true);
			lines.add(line);
		}
		doubleLineChartData = new LineChartData(lines);
		Axis axis = new Axis(axisValues);// 底部轴（刻度与竖线）
		axis.setMaxLabelChars(10);
		Axis yAxis = new Axis().setHasLines(true);
		axis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		axis.setLineColor(getResources().getColor(R.color.dark_blue_color));
		yAxis.setTextColor(getResources().getColor(R.color.dark_blue_color));
		doubleLineChartData.setAxisXBottom(axis);
		doubleLineChartData.setAxisYLeft(yAxis);
		doubleLineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		char_time_more_serven.setLineChartData(doubleLineChartData);
		// Lets the chart compute its viewport from the new data.
		char_time_more_serven.setViewportCalculationEnabled(true);
	}

	@Override
	public void onPageSelected(int position) {
		// Only updates the dots. Each response fills the charts of both pages, so no new request
		// is made.
		switch (position) {
		case 0:
			dot_yuan01.setImageResource(R.drawable.heng_lan);
			dot_yuan02.setImageResource(R.drawable.heng_hui);

			break;
		case 1:
			dot_yuan01.setImageResource(R.drawable.heng_hui);
			dot_yuan02.setImageResource(R.drawable.heng_lan);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		// Only ll_center has an action here.
		switch (v.getId()) {
		case R.id.iv_share:
			break;
		case R.id.ll_center:
			// The arrow turns up while the popup is open; the dismiss listener turns it back down.
			iv_time_arrow.setImageResource(R.drawable.timeshang);
			isFirstClickPop = true;
			// A new popup and a new callback are created on every tap, so picked dates from
			// earlier openings are not kept.
			final CalendarPopuwindow popuwindow = new CalendarPopuwindow(this, false, "");
			popuwindow.showPopupWindow(rl_top);
			popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					iv_time_arrow.setImageResource(R.drawable.timexia);
				}
			});
			popuwindow.setCalendarCallBack(new CalendarPopuwindow.CalendarCallBack() {

				private String dateOne;
				private String dateTwo;
				private String showTitleDateTwo;
				private String showTitleDateOne;
				private String tempDate;

				@Override
				public void onDateChange(String date) {
					// isFirstClickPop is an activity field, but dateOne and dateTwo belong to this
					// callback, which is created anew on every tap. The toggle is reset when the
					// popup opens, so it starts again together with the stored dates.
					if (isFirstClickPop) {
						dateOne = date;
					} else {
						dateTwo = date;
					}
					isFirstClickPop = !isFirstClickPop;
					// When compareDate returns -1 the two dates are swapped, so beforeDate and
					// currentDate always get the pair in one fixed order.
					if (SpecialCalendar.compareDate(dateOne, dateTwo, "yyyy-M-d") == -1) {
						tempDate = dateOne;
						dateOne = dateTwo;
						dateTwo = tempDate;
					}
					if (dateOne != null && dateTwo != null) {
						showTitleDateOne = SpecialCalendar.transfromDate(dateOne);
						showTitleDateTwo = SpecialCalendar.transfromDate(dateTwo);
						iv_time_arrow.setImageResource(R.drawable.timexia);
					}
					// A request is attempted after every tap, including the first, when dateTwo is
					// still null; any exception is printed and the old range stays displayed.
					try {
						beforeDate = dateOne;
						currentDate = dateTwo;
						// daysArrays is updated before initData because initData reads its length
						// for the day label.
						daysArrays = SpecialCalendar.daysBetween(dateOne, dateTwo);
						initData(Config.getUser(DataActivity.this).getUid(), Config.getDeviceId(DataActivity.this), "android", dateOne, dateTwo, "0");

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		default:
			break;
		}

	}

	/**
	 * Argument order: distance columns, distance line, time/speed combo, time/speed double line.
	 * Callers make at most one of them visible on each page.
	 */
	private void setChartsViewVisible(int chartDistanceServen, int chartDistanceMore, int chartTimeServen, int chartTimeMore) {
		// All four chart views are set on each call, so a stale chart never stays visible next to
		// a new one.
		chart_distance_serven.setVisibility(chartDistanceServen);
		chart_distance_more_serven.setVisibility(chartDistanceMore);
		char_time_serven.setVisibility(chartTimeServen);
		char_time_more_serven.setVisibility(chartTimeMore);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unchecking does not reach the request code, since onCheckedChanged acts only when check
		// is true.
		rb_month.setChecked(false);
		rb_half_year.setChecked(false);
		rb_one_year.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton radioButton, boolean check) {
		// Acts only in landscape and only on the button becoming checked; the matching uncheck
		// events are ignored, so each selection sends one request.
		if (width > height && check) {// 横屏
			switch (radioButton.getId()) {
			// Month: offset -29 days from today, posted with type "1".
			case R.id.rb_month:
				try {
					currentDate = SpecialCalendar.getCurrentDate();
					beforeDate = SpecialCalendar.getBetweenDays(currentDate, -29);
					initData(Config.getUser(this).getUid(), Config.getDeviceId(this), "android", beforeDate, currentDate, "1");
					// Written after initData, so it replaces the day-count label initData just set
					// from daysArrays, which these cases do not recompute.
					tv_show_between_days.setText("过去1个月");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.rb_half_year:
				System.out.println("half_year_half_year");
				try {
					currentDate = SpecialCalendar.getCurrentDate();
					// Half year: offset -6 months from today, posted with type "2".
					beforeDate = SpecialCalendar.getBetweenMonth(currentDate, -6);
					initData(Config.getUser(this).getUid(), Config.getDeviceId(this), "android", beforeDate, currentDate, "2");
					tv_show_between_days.setText("过去6个月");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.rb_one_year:
				System.out.println("year_year");
				try {
					currentDate = SpecialCalendar.getCurrentDate();
					// One year: offset -1 year from today, posted with type "3".
					beforeDate = SpecialCalendar.getBetweenYear(currentDate, -1);
					initData(Config.getUser(this).getUid(), Config.getDeviceId(this), "android", beforeDate, currentDate, "3");
					tv_show_between_days.setText("过去1年");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
}
