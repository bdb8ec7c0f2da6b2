/*
 * Shows a sell-listing popup for one item, with a title built from the item's subject and colour,
 * a price field, three duration options, and confirm and cancel actions. The duration rows act as
 * a single-choice group. Each row writes its day count into tianshu and swaps the marker images so
 * only the picked row shows the selected drawable. Confirming joins the typed price and tianshu
 * into one comma-separated string for the callback. Cancelling or touching outside only closes the
 * popup.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.PatchTongYong;
import com.caltadex.fogmap.utils.ToastUtil;

public class FabuBaowuPop extends PopupWindow {

	private Context context;

	private View view;

	private ObjectCallBack callBacks;

	/**
	 * Listing duration in days. It stays 7 until an option row is tapped, so confirming without a
	 * choice sends 7.
	 */
	private int tianshu = 7;

	public FabuBaowuPop(final Context context, PatchTongYong bean, int width,
			int height, ObjectCallBack callBack) {
		this.context = context;
		callBacks = callBack;
		view = LayoutInflater.from(this.context).inflate(
				R.layout.pop_fabu_baowu, null);
		setContentView(view);
		this.setWidth(width);
		this.setHeight(height);
		// A transparent background drawable is what lets setOutsideTouchable dismiss the popup on
		// touches outside it.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.DialogIOS2Anim);
		TextView name_Tv = (TextView) view.findViewById(R.id.name);
		final EditText et = (EditText) view.findViewById(R.id.et);
		LinearLayout xianshi_1 = (LinearLayout) view.findViewById(R.id.xianshi_1);
		LinearLayout xianshi_3 = (LinearLayout) view.findViewById(R.id.xianshi_3);
		LinearLayout xianshi_7 = (LinearLayout) view.findViewById(R.id.xianshi_7);
		final ImageView img_1 = (ImageView) view.findViewById(R.id.img_1);
		final ImageView img_3 = (ImageView) view.findViewById(R.id.img_3);
		final ImageView img_7 = (ImageView) view.findViewById(R.id.img_7);
		TextView fabuTextView = (TextView) view.findViewById(R.id.fabu);
		TextView cancelTextView = (TextView) view.findViewById(R.id.cancer);
		// The prefix is three characters long, so colouring from index 3 to the end tints only the
		// subject text.
		name_Tv.setText(settext("出售:" + bean.getSubject(), 3,
				bean.getColor()));

		xianshi_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tianshu = 1;
				img_1.setBackgroundResource(R.drawable.danxuan01_pic);
				img_3.setBackgroundResource(R.drawable.danxuan02_pic);
				img_7.setBackgroundResource(R.drawable.danxuan02_pic);
			}
		});
		xianshi_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tianshu = 3;
				img_1.setBackgroundResource(R.drawable.danxuan02_pic);
				img_3.setBackgroundResource(R.drawable.danxuan01_pic);
				img_7.setBackgroundResource(R.drawable.danxuan02_pic);
			}
		});
		xianshi_7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tianshu = 7;
				img_1.setBackgroundResource(R.drawable.danxuan02_pic);
				img_3.setBackgroundResource(R.drawable.danxuan02_pic);
				img_7.setBackgroundResource(R.drawable.danxuan01_pic);
			}
		});

		fabuTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is rejected. The toast leaves the popup open so a price can
				// still be typed.
				if (et.getText() == null || et.getText().toString().length() == 0) {
					ToastUtil.bottomToast2(context, "请输入出售价格");
				} else {
					// The popup closes before the callback runs. A price of 25 with the 3-day row
					// chosen arrives as "25,3".
					dissmiss2();
					callBack.editContentCallBack(et.getText().toString() + "," + tianshu);
				}
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dissmiss2();
			}
		});
	}

	/**
	 * Colours from index textsize up to the end of data, so textsize must not exceed data's
	 * length.
	 */
	private SpannableString settext(String data, int textsize, int color) {
		SpannableString spannableString = new SpannableString(data);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		spannableString.setSpan(colorSpan, textsize, data.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	// 消失
	public void dissmiss2() {
		dismiss();
	}

}
