/*
 * Runs a shop screen with three tabs (food, clothes and tools), each swapping its own fragment
 * into R.id.layFrame, and shows the user's gold total read from the local database. setSelection
 * is the one place that sets tab state, icons, arrow visibility and the shown fragment. onClick
 * records the active tab in currentFagment so the left and right arrows forward setleft or
 * setRight to that tab's fragment. A goods-list request can be posted to the server, and its
 * responses are only logged. Analytics page timing follows onResume and onPause, and status-bar
 * helpers adjust translucent bars and the height of bar_layout.
 */
package com.caltadex.fogmap.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.fragment.ClothesFragment2;
import com.caltadex.fogmap.fragment.FoodFragment2;
import com.caltadex.fogmap.fragment.UtilFragment2;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;

public class ShopActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = ShopActivity.class.getSimpleName();
	private ImageView close;
	private RelativeLayout shiwu;
	private RelativeLayout yifu;
	private RelativeLayout gongju;
	private RelativeLayout mframlayout;
	private FoodFragment2 foodFragment;
	private ClothesFragment2 clothesFragment;
	private UtilFragment2 utilFragment;
	private ImageView ivshiwu;
	private ImageView ivyifu;
	private ImageView ivgongju;
	private TextView num;
	private Context mContext;
	/**
	 * Database helper taken from DbMangaer.getInstance in initDate; updateGold reads the user row
	 * through it, so updateGold must not run before initDate.
	 */
	private DbMangaer instance;
	private RelativeLayout rl_left;
	private RelativeLayout rl_right;
	/**
	 * Index of the tab whose fragment receives arrow clicks: 0 food, 1 clothes, 2 tools. It starts
	 * at 0 and changes only in onClick, not in setSelection.
	 */
	private int currentFagment;

	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_activity);
		mContext = getApplicationContext();
		// initViwe must run first: initDate calls updateGold, which writes to num, and
		// setSelection needs the tab and arrow views.
		initViwe();
		initDate();

		setSelection(0);
	}

	private void initDate() {
		foodFragment = new FoodFragment2();
		clothesFragment = new ClothesFragment2();
		utilFragment = new UtilFragment2();
		instance = DbMangaer.getInstance(this);
		updateGold();
		// Puts the food fragment in the container; setSelection(0) in onCreate then replaces the
		// container with that same fragment and sets the first tab's icons and arrows.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.layFrame, foodFragment).commit();

	}

	private void initViwe() {
		close = (ImageView) findViewById(R.id.close);
		shiwu = (RelativeLayout) findViewById(R.id.shiwu);
		shiwu.setSelected(true);
		yifu = (RelativeLayout) findViewById(R.id.yifu);
		gongju = (RelativeLayout) findViewById(R.id.gongju);
		ivshiwu = (ImageView) findViewById(R.id.iv_shiwu);
		ivyifu = (ImageView) findViewById(R.id.iv_yifu);
		ivgongju = (ImageView) findViewById(R.id.iv_gongju);
		bar_layout = (ViewGroup) findViewById(R.id.bar_layout);
		num = (TextView) findViewById(R.id.num);
		close.setOnClickListener(this);
		shiwu.setOnClickListener(this);
		yifu.setOnClickListener(this);
		gongju.setOnClickListener(this);
		rl_left = (RelativeLayout) findViewById(R.id.rl_shopleft);
		rl_right = (RelativeLayout) findViewById(R.id.rl_shopright);
		rl_left.setOnClickListener(this);
		rl_right.setOnClickListener(this);

	}

	// 根据传入的index参数来设置选中的tab页
	private void setSelection(int index) {
		switch (index) {
		case 0:
			// On the food tab both arrows are hidden with GONE, so they take no layout space.
			shiwu.setSelected(true);
			yifu.setSelected(false);
			gongju.setSelected(false);
			ivshiwu.setImageResource(R.drawable.shiwu01);
			ivyifu.setImageResource(R.drawable.yifu02);
			ivgongju.setImageResource(R.drawable.gongju02);
			// These checks create a fragment only if its field is null; initDate normally creates
			// all three.
			if (foodFragment == null) {
				foodFragment = new FoodFragment2();
			}
			rl_left.setVisibility(View.GONE);
			rl_right.setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layFrame, foodFragment).commit();
			break;
		case 1:
			shiwu.setSelected(false);
			yifu.setSelected(true);
			gongju.setSelected(false);
			ivshiwu.setImageResource(R.drawable.shiwu02);
			ivyifu.setImageResource(R.drawable.yifu01);
			ivgongju.setImageResource(R.drawable.gongju02);
			if (clothesFragment == null) {
				clothesFragment = new ClothesFragment2();
			}
			// Only the right arrow is made visible here; the left arrow keeps whatever visibility
			// it already had.
			rl_right.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layFrame, clothesFragment).commit();
			break;
		case 2:
			shiwu.setSelected(false);
			yifu.setSelected(false);
			gongju.setSelected(true);
			ivshiwu.setImageResource(R.drawable.shiwu02);
			ivyifu.setImageResource(R.drawable.yifu02);
			ivgongju.setImageResource(R.drawable.gongju01);
			if (utilFragment == null) {
				utilFragment = new UtilFragment2();
			}
			rl_left.setVisibility(View.GONE);
			rl_right.setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layFrame, utilFragment).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish only schedules the activity to close, so the analytics event after it is still
		// sent.
		case R.id.close:
			finish();
			MobclickAgent.onEvent(mContext, "exitshop");
			break;
		case R.id.shiwu:
			// Set before setSelection so that a later arrow click reaches the fragment now shown.
			currentFagment=0;
			MobclickAgent.onEvent(mContext, "switchshiwu");
			setSelection(0);
			break;
		case R.id.yifu:
			MobclickAgent.onEvent(mContext, "switchyifu");
			currentFagment=1;
			setSelection(1);
			break;
		case R.id.gongju:
			MobclickAgent.onEvent(mContext, "switchgongju");
			currentFagment=2;
			setSelection(2);
			break;

		// Forwards to the fragment of the recorded tab, then swaps the arrows; INVISIBLE keeps the
		// hidden arrow's space so the other arrow does not shift.
		case R.id.rl_shopright:
			if (currentFagment==0) {
				foodFragment.setRight();
			}else if (currentFagment==1) {
				clothesFragment.setRight();
			}else if (currentFagment==2) {
				utilFragment.setRight();
			}
			rl_right.setVisibility(View.INVISIBLE);
			rl_left.setVisibility(View.VISIBLE);
		
			break;
		case R.id.rl_shopleft:
			if (currentFagment==0) {
				foodFragment.setleft();
			}else if (currentFagment==1) {
				clothesFragment.setleft();
			}else if (currentFagment==2) {
				utilFragment.setleft();
			}
			rl_right.setVisibility(View.VISIBLE);
			rl_left.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the user id, token, a platform tag and the device id as form parameters; the callbacks
	 * only log the failure message, the response body and completion, so no view or stored data
	 * changes.
	 */
	private void loaddata() {

		RequestParams params = new RequestParams();
		params.put("userid", Config.getInstance().getUid(this));
		params.put("token", Config.getUser(this).getToken());
		params.put("platform", "android");
		params.put("imei", Config.getDeviceId(this));
		HttpRestClient.post("http://api.example/map/goods/lists", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// Concatenating with "" turns a null message into the text "null" instead
						// of passing null to the logger.
						Log.e("获取网络数据", "" + arg3.getMessage());

					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.e("获取网络数据", arg2);

					}

					public void onFinish() {
						super.onFinish();
						Log.e("获取网络数据", "finash");

					}

				});

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShopActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShopActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows allgold from the first UserInfo row, so 350 becomes the text "350"; a null or empty
	 * result leaves num's current text unchanged.
	 */
	public void updateGold() {
		List<UserInfo> queryUserinfo = instance.queryUserinfo();
		if (queryUserinfo != null && queryUserinfo.size() > 0) {
			UserInfo userInfo = queryUserinfo.get(0);
			int allgold = userInfo.getAllgold();
			num.setText(allgold + "");
		}

	}

	private ViewGroup bar_layout;

	/**
	 * Makes the status and navigation bars translucent, then, once layout is done, adds the
	 * status-bar height to the height of bar_layout.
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
				// Posted so the height is read after layout; for example, 48 px plus a 24 px
				// status bar sets the bar to 72 px.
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
			// Reflection on the platform's internal dimen class gives the resource id, and
			// getDimensionPixelSize converts it for the current density.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			// On failure the stack trace is printed and 0 is returned, which leaves the bar height
			// unchanged.
			e1.printStackTrace();
		}
		return result;

	}

	public void setStatusBar(final boolean navi) {
		// On Lollipop and later the window draws bar backgrounds with color 0, which is
		// transparent; navi adds a visibility flag and a transparent navigation bar.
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

			// On KitKat the code falls back to translucent window flags, and applies the
			// navigation-bar flag only when navi is true.
			if (navi)
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
	}

}
