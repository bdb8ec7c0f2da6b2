/*
 * Settings screen where the user picks a map base style, a black or white map color and a location
 * accuracy mode. On creation it reads a stored "style-color" string from Config and splits it into
 * map_style and map_color. It then shows a check mark beside each current choice and a label for
 * the stored accuracy mode. Each style or color tap moves the check mark, updates one field and
 * writes both fields back together. The accuracy row opens a two-item dialog that stores mode 0 or
 * 1, starts LocationService with a matching action and refreshes the label.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.service.LocationService;

public class Setting_mapStyAct extends BaseActivity implements
		View.OnClickListener {

	private ImageView setting_mapstyle_biaozhun_xuandui, setting_mapstyle_weixing_xuandui;		//标准地图，卫星地图勾选
	private ImageView setting_mapstyle_black_xuandui, setting_mapstyle_white_xuandui;
	private ImageView setting_mapstyle_hunhe_xuandui;
	private LinearLayout setting_mapstyle_black, setting_mapstyle_white;
	private LinearLayout setting_mapstyle_biaozhun, setting_mapstyle_weixing;		//标准地图，卫星地图
	private LinearLayout setting_mapstyle_hunhe;
	private LinearLayout ll_accuracy_mode;
	
	private TextView tv_accuracy_mode;
	private LinearLayout back;
	private TextView titleName;
	/**
	 * These two fields hold the two halves of the stored setting. Every tap saves both of them, so
	 * a tap changes one half and keeps whatever the other field already holds.
	 */
	private String map_style;
	private String map_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_style);
		init();
		// setDuiVisible uses the views that init looks up, so it has to run after init.
		setDuiVisible();
	}
	
	private void init() {
		View view = findViewById(R.id.setting_title);
		back = (LinearLayout) view.findViewById(R.id.back);
		titleName = (TextView) view.findViewById(R.id.title);
		titleName.setText(R.string.map_style);
		back.setOnClickListener(this);
		
		setting_mapstyle_biaozhun = (LinearLayout) findViewById(R.id.setting_mapstyle_normal);
		setting_mapstyle_weixing = (LinearLayout) findViewById(R.id.setting_mapstyle_satellite);
		setting_mapstyle_biaozhun.setOnClickListener(this);
		setting_mapstyle_weixing.setOnClickListener(this);
		setting_mapstyle_biaozhun_xuandui = (ImageView) findViewById(R.id.setting_mapstyle_biaozhun_xuandui);
		setting_mapstyle_weixing_xuandui = (ImageView) findViewById(R.id.setting_mapstyle_weixing_xuandui);
		setting_mapstyle_white = (LinearLayout) findViewById(R.id.setting_mapstyle_white);
		setting_mapstyle_black = (LinearLayout) findViewById(R.id.setting_mapstyle_black);
		setting_mapstyle_white.setOnClickListener(this);
		setting_mapstyle_black.setOnClickListener(this);
		setting_mapstyle_black_xuandui = (ImageView) findViewById(R.id.setting_mapstyle_black_xuandui);
		setting_mapstyle_white_xuandui = (ImageView) findViewById(R.id.setting_mapstyle_white_xuandui);
		/*
		 * 设置定位模式。高精度模式或者低精度模式
		 * */
		ll_accuracy_mode = (LinearLayout)findViewById(R.id.setting_location_accuracy_mode);
		tv_accuracy_mode = (TextView)findViewById(R.id.tv_setting_location_accuracy_mode);
		ll_accuracy_mode.setOnClickListener(this);
	}
	private void setDuiVisible(){
		// The stored value is split on "-", so "2-white" gives style "2" and color "white". Index
		// [1] needs the value to contain a "-".
		map_color = Config.getInstance().getMapStyle(this).split("-")[1];
		map_style = Config.getInstance().getMapStyle(this).split("-")[0];
		if(map_style.equals("1")){
			setting_mapstyle_biaozhun_xuandui.setVisibility(View.VISIBLE);
			setting_mapstyle_weixing_xuandui.setVisibility(View.GONE);
		}else if(map_style.equals("2")){
			setting_mapstyle_biaozhun_xuandui.setVisibility(View.GONE);
			setting_mapstyle_weixing_xuandui.setVisibility(View.VISIBLE);
		}else{
			setting_mapstyle_biaozhun_xuandui.setVisibility(View.GONE);
			setting_mapstyle_weixing_xuandui.setVisibility(View.GONE);
		}
		
		if(map_color.equals("white")){
			setting_mapstyle_black_xuandui.setVisibility(View.GONE);
			setting_mapstyle_white_xuandui.setVisibility(View.VISIBLE);
		}else{
			setting_mapstyle_black_xuandui.setVisibility(View.VISIBLE);
			setting_mapstyle_white_xuandui.setVisibility(View.GONE);
		}
		setlocationAccuracyMode();
	}
	private void setlocationAccuracyMode(){
		int location_accuracy_mode = Config.getLocationAccuracyMode(getApplicationContext());
		// Only a stored 1 shows the high-accuracy label. A stored 0, or any other value, shows the
		// low-accuracy label.
		if(location_accuracy_mode == 0){
			tv_accuracy_mode.setText("低精度模式");
		}else if(location_accuracy_mode == 1){
			tv_accuracy_mode.setText("高精度模式");
		}else{
			tv_accuracy_mode.setText("低精度模式");
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Finishing first and setting the slide animation before super.onBackPressed makes the
		// back key use the same right-slide exit as the back button in the title bar.
		finish();
		Setting_mapStyAct.this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Setting_mapStyAct.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			break;
		// A color tap keeps the map_style loaded in setDuiVisible, so a tap on black with style
		// "2" saves style "2" with color "black".
		case R.id.setting_mapstyle_black:
			setting_mapstyle_black_xuandui.setVisibility(View.VISIBLE);
			setting_mapstyle_white_xuandui.setVisibility(View.GONE);
			map_color = "black";
			Config.getInstance().setMapStyle(this, map_style, map_color);
			break;
		case R.id.setting_mapstyle_white:
			setting_mapstyle_black_xuandui.setVisibility(View.GONE);
			setting_mapstyle_white_xuandui.setVisibility(View.VISIBLE);
			map_color = "white";
			Config.getInstance().setMapStyle(this, map_style, map_color);
			break;
		// A style tap saves the new style with the current map_color. For example, a tap here with
		// color "white" saves style "1" with color "white".
		case R.id.setting_mapstyle_normal:
			setting_mapstyle_biaozhun_xuandui.setVisibility(View.VISIBLE);
			setting_mapstyle_weixing_xuandui.setVisibility(View.GONE);
			map_style = "1";
			Config.getInstance().setMapStyle(this, map_style, map_color);
			break;
		case R.id.setting_mapstyle_satellite:			//点击已选地图——地图样式
			setting_mapstyle_biaozhun_xuandui.setVisibility(View.GONE);
			setting_mapstyle_weixing_xuandui.setVisibility(View.VISIBLE);
			map_style = "2";
			Config.getInstance().setMapStyle(this, map_style, map_color);
			break;
		// This row shows a dialog instead of changing a field directly; the stored mode and the
		// label change only once an item is picked.
		case R.id.setting_location_accuracy_mode:
			//此处点击弹出窗口选择定位模式、
			ShowChoise();
			break;
		default:
			break;
		}
	}
	private void ShowChoise(){
		AlertDialog.Builder builder = new AlertDialog.Builder(Setting_mapStyAct.this);
		builder.setTitle("选择定位模式");
		builder.setItems(new String[]{"低精度模式","高精度模式"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The item index is the mode: 0 is low accuracy and 1 is high accuracy. Any other
				// index falls back to low accuracy. In each branch the service is started with an
				// action that tells it which accuracy mode to use.
				if(which == 0){
					Intent location_intent = new Intent(Setting_mapStyAct.this,LocationService.class);
					//设置为低精度模式
					location_intent.setAction("com.caltadex.service.LOW_ACCURACY");
					startService(location_intent);
					Config.setLocationAccuracyMode(getApplicationContext(), 0);
				}else if(which == 1){
					Intent location_intent = new Intent(Setting_mapStyAct.this,LocationService.class);
					location_intent.setAction("com.caltadex.service.HIGE_ACCURACY");
					Config.setLocationAccuracyMode(getApplicationContext(), 1);
					startService(location_intent);
				}else{
					//默认为低精度模式
					Intent location_intent = new Intent(Setting_mapStyAct.this,LocationService.class);
					Config.setLocationAccuracyMode(getApplicationContext(), 0);
					location_intent.setAction("com.caltadex.service.LOW_ACCURACY");
					startService(location_intent);
				}
				// The label is read back from Config, not from which, so it shows the mode that
				// was actually stored.
				setlocationAccuracyMode();
			}
		});
		builder.show();
	}
}
