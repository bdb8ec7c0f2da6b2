/*
 * Full-screen popup that shows a share menu with four share rows and a hidden cancel button. The
 * constructor inflates the layout and sends every click on those rows and the button to the single
 * listener the caller supplies, which must tell them apart by view id. A tap on the area outside
 * the menu dismisses the popup.
 */
package com.caltadex.fogmap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;

public class ShareWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout shareChat, shareFriend, shareQQ, shareSina;
	private TextView cancel;

	@SuppressLint("InflateParams")
	public ShareWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_window, null);

		shareChat = (LinearLayout) mMenuView.findViewById(R.id.wechat_share);
		shareFriend = (LinearLayout) mMenuView
				.findViewById(R.id.wechatfriend_share);
		shareQQ = (LinearLayout) mMenuView.findViewById(R.id.qq_share);
		shareSina = (LinearLayout) mMenuView.findViewById(R.id.sina_share);
		cancel = (TextView) mMenuView.findViewById(R.id.cancel_share_buttom);
		// The cancel view is hidden but still gets the caller's listener below, so showing it
		// again needs no other change.
		cancel.setVisibility(View.GONE);
		// 设置按钮监听
		shareChat.setOnClickListener(itemsOnClick);
		shareFriend.setOnClickListener(itemsOnClick);
		shareQQ.setOnClickListener(itemsOnClick);
		shareSina.setOnClickListener(itemsOnClick);
		cancel.setOnClickListener(itemsOnClick);

		// 点击空白处退出
		mMenuView.findViewById(R.id.pp1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		this.setContentView(mMenuView);// 设置按钮视图
		// Width and height both match the parent, so the popup covers the screen and the blank
		// area can catch taps anywhere outside the menu.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽度
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高度
		this.setFocusable(true);// 设置弹出窗口可获得焦点
		// This color drawable fills the whole full-screen window behind the menu.
		ColorDrawable dw = new ColorDrawable(0x90000000);// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);

	}

}
