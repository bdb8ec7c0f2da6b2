/*
 * Shows a full-screen action sheet whose buttons all report to one listener supplied by the
 * caller. The isModify flag picks which of two button groups is visible. A touch released above
 * the sheet is turned into a click on the cancel button. This class never calls dismiss itself, so
 * the given listener must handle the cancel button for the sheet to close.
 */
package com.caltadex.fogmap.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caltadex.fogmap.R;

public class MyImpressPopupWindow extends PopupWindow {

	private View mMenuView;
	
	public MyImpressPopupWindow(Activity context, boolean isModify, View.OnClickListener itemsOnClick){
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_my_impress, null);
		Button btn_message = (Button) mMenuView.findViewById(R.id.btn_my_message);
		Button btn_ziliao = (Button) mMenuView.findViewById(R.id.btn_ziliao);
		Button btn_select_impress = (Button) mMenuView.findViewById(R.id.btn_select_impress);
		Button btn_pingbi = (Button) mMenuView.findViewById(R.id.btn_pingbi);
		Button btn_jubao = (Button) mMenuView.findViewById(R.id.btn_jubao);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		LinearLayout layout_my = (LinearLayout) mMenuView.findViewById(R.id.my_layout);
		LinearLayout layout_other = (LinearLayout) mMenuView.findViewById(R.id.other_layout);
		// True shows the my_layout group and hides other_layout, and false does the reverse. GONE
		// also removes the hidden group from layout space.
		if (isModify) {
			layout_my.setVisibility(View.VISIBLE);
			layout_other.setVisibility(View.GONE);
		} else {
			layout_my.setVisibility(View.GONE);
			layout_other.setVisibility(View.VISIBLE);			
		}
		// Every button shares this listener, so the caller must tell the buttons apart by the
		// clicked view, for example by its id.
		btn_message.setOnClickListener(itemsOnClick);
		btn_ziliao.setOnClickListener(itemsOnClick);
		btn_select_impress.setOnClickListener(itemsOnClick);
		btn_pingbi.setOnClickListener(itemsOnClick);
		btn_jubao.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_InputMethod);
		// A fully transparent background fills the full-screen window, so the area above the sheet
		// shows what lies beneath.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout within mMenuView marks the sheet's edge. A release at y
				// 120 with a top of 400 counts as above it.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						btn_cancel.performClick();
					}
				}
				// Returning true consumes every touch on the root view, including touches that do
				// not cancel.
				return true;
			}
		});

	}
}
