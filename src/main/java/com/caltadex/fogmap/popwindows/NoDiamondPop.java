/*
 * Shows a two-choice prompt with two buttons, and highlights fragments of two texts taken from the
 * layout. Both buttons close the popup and report a code: recharge sends 1 and cancel sends 2, so
 * the caller can react to either choice. An outside touch closes the popup with no code at all.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;

public class NoDiamondPop extends PopupWindow {

	private Context context;

	private View view;

	private ObjectCallBack callBacks;

	public NoDiamondPop(Context context, int width,
			int height, ObjectCallBack callBack) {
		this.context = context;
		callBacks = callBack;
		view = LayoutInflater.from(this.context).inflate(
				R.layout.pop_no_diamond, null);
		setContentView(view);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.DialogIOS2Anim);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		TextView chonzhi = (TextView) view.findViewById(R.id.chongzhi);
		TextView cancer = (TextView) view.findViewById(R.id.cancer);

		// The characters at indexes 2 and 3 of tv1 and at 7 and 8 of tv2 are tinted. The layout
		// texts therefore need at least 4 and 9 characters, or setSpan throws.
		tv1.setText(settext(tv1.getText().toString(), 2, Color.parseColor("#8F3CFC")));
		tv2.setText(settext(tv2.getText().toString(), 7, Color.parseColor("#8F3CFC")));

		chonzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dissmiss2();
				// The popup is dismissed first, so the caller handles code 1 after it is gone.
				callBack.editContentCallBack(1);
			}
		});
		cancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dissmiss2();
				callBack.editContentCallBack(2);
			}
		});
	}

	/**
	 * textsize is the start index. The span always covers two characters and ends, exclusive, at
	 * textsize plus 2.
	 */
	private SpannableString settext(String data, int textsize, int color) {
		SpannableString spannableString = new SpannableString(data);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		spannableString.setSpan(colorSpan, textsize, textsize + 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	// 消失
	public void dissmiss2() {
		dismiss();
	}

}
