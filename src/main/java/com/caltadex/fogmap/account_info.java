/*
 * Shows the stored user's nickname, phone, level and explored area, with a back button. initView()
 * must run before init(), because init() writes into the views that initView() finds.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;

import m.framework.utils.Utils;

public class account_info extends BaseActivity implements View.OnClickListener{
	
	private TextView nickView,phoneView,levelView,areaView;
	private LinearLayout phone_layout;
	private LinearLayout back;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		initView();
		init();
	}

	private void initView() {
		nickView = (TextView) findViewById(R.id.account_nickname);
		phone_layout = (LinearLayout) findViewById(R.id.ll_phone);
		phoneView = (TextView) findViewById(R.id.account_phone);
		levelView = (TextView) findViewById(R.id.account_level);
		areaView = (TextView) findViewById(R.id.account_area);
		View v = findViewById(R.id.setting_title);
		back = (LinearLayout) v.findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	private void init() {
		user = Config.getUser(this);
		nickView.setText(user.getName());
		// An empty or missing phone hides the whole phone row instead of showing a blank value.
		if (Utils.isNullOrEmpty(user.getPhone())) {
			phone_layout.setVisibility(View.GONE);
		} else {
			phoneView.setText(user.getPhone());
		}
		levelView.setText(Config.getLevel(this));
		// The area is shown as returned, with no unit appended, unlike the world screen.
		areaView.setText(Config.getExplorArea(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}
}
