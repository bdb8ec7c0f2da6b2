/*
 * Presents five item categories as pages of a ViewPager under a row of five tab views, and keeps
 * the highlighted tab and the visible page matched from both directions. A tab click moves the
 * pager, and a swipe fires onPageSelected. Both paths first call setAllFalse to reset every tab
 * and icon, then select one tab and swap in its active icon. Page indexes 0 to 4 map to the same
 * category in onClick, onPageSelected and Myadapter.getItem, so the three must change together.
 * Analytics page timing runs between onResume and onPause, and separate helpers can make the
 * system bars translucent.
 */
package com.caltadex.fogmap.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.fragment.BaowuFragment;
import com.caltadex.fogmap.fragment.CHiyouClothFragment;
import com.caltadex.fogmap.fragment.CangbaotuFragment;
import com.caltadex.fogmap.fragment.ChiyouFoodFrament;
import com.caltadex.fogmap.fragment.ChiyouToolsFragment;

import java.lang.reflect.Field;

public class GoodsActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Holds five pages, one per tab. Its adapter is set in initData and its page listener in
	 * initlistener, so both need initview to have run first.
	 */
	private ViewPager mViewpager;
	private RelativeLayout tv_cangbaotu;
	private RelativeLayout tv_baowu;
	private RelativeLayout tv_shiwu;
	private RelativeLayout tv_yifu;
	private RelativeLayout tv_gongju;
	private ImageView iv_cangbaotu;
	private ImageView iv_baowu;
	private ImageView iv_shiwu;
	private ImageView iv_yifwu;
	private ImageView iv_gongju;
	private Context mContext;
	private View close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_window);
		mContext = getApplicationContext();
		// initview fills the view fields that initData and initlistener dereference, so running
		// either of them earlier would throw a NullPointerException.
		initview();
		initData();
		initlistener();
	}

	private void initData() {
		Myadapter myadapter = new Myadapter(getSupportFragmentManager());
		mViewpager.setAdapter(myadapter);
	}

	private void initlistener() {
		close.setOnClickListener(this);
		tv_cangbaotu.setOnClickListener(this);
		tv_baowu.setOnClickListener(this);
		tv_shiwu.setOnClickListener(this);
		tv_yifu.setOnClickListener(this);
		tv_gongju.setOnClickListener(this);
		// Fires when the page changes, whether by swipe or by setCurrentItem from onClick; in the
		// second case it repeats the highlight that onClick already applied.
		mViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			public void onPageSelected(int position) {

				// A position outside 0 to 4 matches no branch and leaves the tabs untouched; with
				// getCount returning 5, the pager reports only 0 to 4.
				if (position == 0) {
					setAllFalse();
					tv_cangbaotu.setSelected(true);
					iv_cangbaotu.setImageResource(R.drawable.chiyouwucangbaotu);
				} else if (position == 1) {
					setAllFalse();
					tv_baowu.setSelected(true);
					iv_baowu.setImageResource(R.drawable.chiyouwubaowu01);
				} else if (position == 2) {
					setAllFalse();
					tv_shiwu.setSelected(true);
					iv_shiwu.setImageResource(R.drawable.chiyouwushiwu);
				} else if (position == 3) {
					setAllFalse();
					tv_yifu.setSelected(true);
					iv_yifwu.setImageResource(R.drawable.chiyouwuyifu01);
				} else if (position == 4) {
					setAllFalse();
					tv_gongju.setSelected(true);
					iv_gongju.setImageResource(R.drawable.chiyouwugongju01);
				}
				super.onPageSelected(position);
			}

		});
	}

	private void initview() {
		mViewpager = (ViewPager) findViewById(R.id.viewpager);

		tv_cangbaotu = (RelativeLayout) findViewById(R.id.game_cangbaotu);
		tv_baowu = (RelativeLayout) findViewById(R.id.game_baowu);

		tv_shiwu = (RelativeLayout) findViewById(R.id.game_shiwu);
		tv_yifu = (RelativeLayout) findViewById(R.id.game_yifu);
		tv_gongju = (RelativeLayout) findViewById(R.id.game_gongju);

		iv_cangbaotu = (ImageView) findViewById(R.id.iv_game_cangbaotu);
		iv_baowu = (ImageView) findViewById(R.id.iv_game_baowu);
		iv_shiwu = (ImageView) findViewById(R.id.iv_game_shiwu);
		iv_yifwu = (ImageView) findViewById(R.id.iv_game_yifu);
		iv_gongju = (ImageView) findViewById(R.id.iv_game_gongju);

		bar_layout = (ViewGroup) findViewById(R.id.bar_layout);
		// Page 0 is the pager's starting page, so its tab starts highlighted; its icon keeps
		// whatever the layout set, because setAllFalse has not run yet.
		tv_cangbaotu.setSelected(true);
		close = findViewById(R.id.close);
	}

	@Override
	public void onClick(View v) {

		// Each tab branch resets all tabs, moves the pager without animation, highlights one tab,
		// swaps its icon and logs a named analytics event; the close branch logs an event before
		// finishing.
		switch (v.getId()) {
		case R.id.close:
			MobclickAgent.onEvent(mContext, "exitChiyouwu");
			finish();
			break;
		case R.id.game_cangbaotu:
			setAllFalse();
			mViewpager.setCurrentItem(0, false);
			tv_cangbaotu.setSelected(true);
			iv_cangbaotu.setImageResource(R.drawable.chiyouwucangbaotu);
			MobclickAgent.onEvent(mContext, "switchcangbaotuCHI");
			break;
		case R.id.game_baowu:
			setAllFalse();
			mViewpager.setCurrentItem(1, false);
			tv_baowu.setSelected(true);
			iv_baowu.setImageResource(R.drawable.chiyouwubaowu01);
			MobclickAgent.onEvent(mContext, "switchbaowuCHI");
			break;
		case R.id.game_shiwu:
			setAllFalse();
			mViewpager.setCurrentItem(2, false);
			tv_shiwu.setSelected(true);
			iv_shiwu.setImageResource(R.drawable.chiyouwushiwu);
			MobclickAgent.onEvent(mContext, "switchshiwuCHI");
			break;
		case R.id.game_yifu:
			setAllFalse();
			mViewpager.setCurrentItem(3, false);
			tv_yifu.setSelected(true);
			iv_yifwu.setImageResource(R.drawable.chiyouwuyifu01);
			MobclickAgent.onEvent(mContext, "switchyifuCHI");
			break;
		case R.id.game_gongju:
			setAllFalse();
			mViewpager.setCurrentItem(4, false);
			tv_gongju.setSelected(true);
			iv_gongju.setImageResource(R.drawable.chiyouwugongju01);
			MobclickAgent.onEvent(mContext, "switchgongjuCHI");
			break;

		default:
			break;
		}
	}

	/**
	 * Clears selection on all five tabs and sets each icon to its inactive drawable, so callers
	 * only have to turn one tab back on.
	 */
	private void setAllFalse() {
		tv_gongju.setSelected(false);
		tv_yifu.setSelected(false);
		tv_baowu.setSelected(false);
		tv_cangbaotu.setSelected(false);
		tv_shiwu.setSelected(false);
		iv_cangbaotu.setImageResource(R.drawable.chiyouwucangbaotu02);
		iv_baowu.setImageResource(R.drawable.chiyouwubaowu02);
		iv_shiwu.setImageResource(R.drawable.chiyouwushiwu02);
		iv_yifwu.setImageResource(R.drawable.chiyouwuyifu02);
		iv_gongju.setImageResource(R.drawable.chiyouwugongju4);

	}

	/**
	 * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
	 * for a position that has none yet, so each call builds a fresh instance.
	 */
	class Myadapter extends FragmentPagerAdapter {

		public Myadapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// Follows the same index order as the tabs: 0 cangbaotu, 1 baowu, 2 shiwu, 3 yifu, 4
			// gongju; null is reached only for a position outside that range.
			return position == 0 ? new CangbaotuFragment()
					: (position == 1 ? new BaowuFragment()
							: (position == 2 ? new ChiyouFoodFrament()
									: (position == 3 ? new CHiyouClothFragment()
											: (position == 4 ? new ChiyouToolsFragment()
													: null))));

		}

		@Override
		public int getCount() {
			// Must equal the number of tabs and of getItem branches.
			return 5;
		}
	}

	/**
	 * Paired with onPause so the analytics page session for this screen opens and closes with the
	 * activity's time in the foreground.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoodsActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoodsActivity");
		MobclickAgent.onPause(this);
	}

	private ViewGroup bar_layout;
	/**
	 * Lets content draw behind translucent status and navigation bars, then grows bar_layout so
	 * its content sits below the status bar.
	 */
	public void setStatus() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Translucent status bar
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			bar_layout = (ViewGroup) findViewById(R.id.bar_layout);
			if (bar_layout != null) {
				final int statusBarHeight = getStatusBarHeight();
				// Posted so that getHeight runs after layout; called straight away it could return
				// 0. For example, a 48 px bar with a 24 px status bar becomes 72 px tall.
				bar_layout.post(new Runnable() {
					@Override
					public void run() {
						int height = bar_layout.getHeight();
						ViewGroup.LayoutParams param = bar_layout
								.getLayoutParams();
						param.height = statusBarHeight + height;
						bar_layout.setLayoutParams(param);

					}

				});

			}

		}
	}

	protected int getStatusBarHeight() {
		int result = 0;

		try {
			// Reads the platform's internal resource id for status_bar_height by reflection, then
			// converts that dimension to pixels for the screen's density.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			// Any lookup failure is printed and 0 is returned, so setStatus then leaves bar_layout
			// at its own height.
			e1.printStackTrace();
		}
		return result;

	}
	public void setStatusBar(final boolean navi) {
		// On Lollipop and later the window draws its own bar backgrounds with color 0, which is
		// transparent in ARGB; navi adds one more visibility flag and makes the navigation bar
		// transparent too.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(0);

			if (navi) {

				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								0x00000100 | 0x00000400 | 0x00000200);

				getWindow().setNavigationBarColor(0);
			} else {

				getWindow().getDecorView().setSystemUiVisibility(
						0x00000100 | 0x00000400);

			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// Before Lollipop only the translucent window flags are available, and the navigation
			// bar gets one only when navi is true.
			if (navi)
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
	}
}
