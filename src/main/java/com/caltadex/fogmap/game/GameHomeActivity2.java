/*
 * Runs a game screen that links to shop, goods and exploration screens. It seeds the Baowu and
 * Cangbaotu tables once. Each onStart then syncs server mail, turns daily login, distance, steps,
 * LocationService uptime and newly explored area into coins for a pool capped at 200, and settles
 * a finished exploration. Every path reads and writes the first UserInfo row through the shared
 * DbMangaer instance, and initDatae must set the five income fields before isshougold sums them.
 * Tapping the cart moves 10 pool coins into allgold, up to 500 a day, and a full Cangbaotu set
 * becomes the next Baowu.
 */
package com.caltadex.fogmap.game;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.StepBean;
import com.caltadex.fogmap.game.bean.GameMailBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.greendao.Baowu;
import com.caltadex.fogmap.greendao.Cangbaotu;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Distance;
import com.caltadex.fogmap.greendao.Goods;
import com.caltadex.fogmap.greendao.Mail;
import com.caltadex.fogmap.greendao.ServiceTime;
import com.caltadex.fogmap.greendao.UserInfo;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LocationUtils;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.StrokeTextView;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Every tappable view registered in initViwe uses this activity as its listener, so all taps are
 * dispatched by view id in onClick.
 */
public class GameHomeActivity2 extends BaseActivity implements View.OnClickListener {
	private static final String TAG = GameHomeActivity2.class.getSimpleName();
	private Context mContext;
	private TextView num;
	private ImageView tuichu;
	private ImageView xinxiang;
	private ImageView shangdian;
	private ImageView wupin;
	private RelativeLayout rl;
	private ImageView tansuozhunbei;
	private ImageView jinbitan;
	private StepBean stepBean;
	private RelativeLayout rl_plugten;
	/**
	 * Set by initDatae to 100 on the first start of a new calendar day, or when no login date is
	 * stored yet, and to 0 otherwise.
	 */
	private int dailyMoney = 0;// 每日登陆100
	/**
	 * Coins for today's steps not yet credited, one per 200 steps; isshougold adds stepmoney * 200
	 * to the saved step count so the same steps are not paid twice.
	 */
	private int stepmoney = 0;// 1w steps,50gold 用户所有行进的
	/**
	 * Ten coins per whole hour LocationService has been running since the ServiceTime start;
	 * isshougold moves that start forward by the hours paid.
	 */
	private int serviceMoney = 0;// count by service life,24 hour!10/hour 每日登陆后
	private ImageView iv_help;
	private ImageView yan;
	private ImageView car;
	/**
	 * Ten coins per whole unit of explored area above the stored ExploredArea baseline, clamped at
	 * 0; area 7.6 with baseline 5 gives (7 - 5) * 10 = 20.
	 */
	private int areaMoney;
	/**
	 * Milliseconds in one hour, used next to the literal 3600000 in the service-time arithmetic.
	 */
	private long HOUR = 3600000;

	private TextView tv_queren;
	private RelativeLayout rl_bg;
	private TextView tv_cangbaotu;
	/**
	 * Holds the overlay label as inflated from the layout, so both overlay-closing paths can
	 * restore it after isgetBaowu replaces it with the Baowu text.
	 */
	private CharSequence cangbaotuLabel;
	private ImageView iv_cangbaotu;
	private StrokeTextView tvcangbaotuname;
	private ImageView gamexiaokuangche;

	/**
	 * When true, toDealNewGetMondy refuses to withdraw and plays only the unpaid pulse; initDatae
	 * clears it when a new day starts.
	 */
	private boolean isupperlimit = false;
	private RelativeLayout rl_hidebg;
	private ImageView iv_getCangbaotuBg;
	private TextView tv_show10gold;

	/**
	 * Database helper shared by every method; obtained with the application context in onCreate
	 * before any query runs.
	 */
	private DbMangaer instance;
	/**
	 * Today's date as yyyy-MM-dd, written by initDatae and used to select today's StepBean rows
	 * and to compare with the last login date.
	 */
	private String current_date;
	/**
	 * Whole thousands of the stored distance value; isshougold subtracts distancemoney * 1000 so
	 * the remainder carries over, e.g. 3450 pays 3 and leaves 450.
	 */
	private int distancemoney;
	/**
	 * Stays false until the mail request finishes; onFailure and a fully handled success set it,
	 * and the mailbox button opens the dialog only when it is true.
	 */
	private boolean isCanclickMail = false;
	/**
	 * Order matters: views must exist before any click or overlay use, the player is prepared
	 * before a reward can start it, and the Baowu and Cangbaotu tables are seeded before onStart's
	 * exploration settlement queries them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamehome_activity);
		mContext = this;
		instance = DbMangaer.getInstance(this.getApplicationContext());
		// Enables SDK logging and encrypted upload for the analytics events sent with
		// MobclickAgent.onEvent from the click handlers.
		UMConfigure.setLogEnabled(true);
		// 设置数据加密传输
		UMConfigure.setEncryptEnabled(true);
		MobclickAgent.setDebugMode(true);
		//初始化控件
		initViwe();
		//播放器初始化
		initPlayer();
		//初始化藏宝图和宝物信息
		initBaowuAndCangbaotu();
		// 首先判断用户是否为登录状态
		if (Config.getInstance().getUid(this).equals("-1")) {
			// When the stored uid is "-1", HomeActivity is launched on top, but this activity is
			// not finished and onStart still runs all its work.
			Intent intentyulan = new Intent(GameHomeActivity2.this,
					HomeActivity.class);
			startActivity(intentyulan);
		}
	}

	/**
	 * Runs on every return to the screen, for example back from the shop or exploration, so gold,
	 * the bag image, the mail icon and the stay-home state are recomputed each time. The mail
	 * request is asynchronous; initDatae credits the pool before initStayhome settles any finished
	 * exploration.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initMailData();
		initDatae();
		initStayhome();
	}

	/**
	 * Stops and releases the looping reward sound from initPlayer; the null check covers a
	 * MediaPlayer constructor failure before the field was set.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(player != null){
			player.stop();
			player.release();
		}
	}
	/**
	 * Binds the views, starts the two frame animations and routes every tappable view to onClick.
	 * The casts of getDrawable to AnimationDrawable hold only while kuangshi_animation and
	 * getcangbaotu_animation are animation-list drawables; otherwise they throw
	 * ClassCastException.
	 */
	private void initViwe() {
		// 找到对应的控件对象
		num = (TextView) findViewById(R.id.num);

		xinxiang = (ImageView) findViewById(R.id.xinxiang);
		shangdian = (ImageView) findViewById(R.id.shangdian);
		wupin = (ImageView) findViewById(R.id.wupin);
		rl = (RelativeLayout) findViewById(R.id.rl);
		tansuozhunbei = (ImageView) findViewById(R.id.tansuozhunbei);
		jinbitan = (ImageView) findViewById(R.id.jinbitan);
		rl_plugten = (RelativeLayout) findViewById(R.id.rl_plugten);
		tuichu = (ImageView) findViewById(R.id.tuichu);
		iv_help = (ImageView) findViewById(R.id.iv_help);
		yan = (ImageView) findViewById(R.id.yan);
		car = (ImageView) findViewById(R.id.gamecar);
		yan.setImageResource(R.drawable.kuangshi_animation);
		tv_queren = (TextView) findViewById(R.id.tv_queren);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		tv_cangbaotu = (TextView) findViewById(R.id.tv_cangbaotu);
		// Captured before any code changes the text, so it keeps the layout's original label.
		cangbaotuLabel = tv_cangbaotu.getText();
		iv_cangbaotu = (ImageView) findViewById(R.id.iv_cangbaotu);
		tvcangbaotuname = (StrokeTextView) findViewById(R.id.tv_cangbaotuname);
		rl_hidebg = (RelativeLayout) findViewById(R.id.rl_hidebg);
		tv_show10gold = (TextView) findViewById(R.id.tv_show10gold);
		gamexiaokuangche = (ImageView) findViewById(R.id.game_xiaokuangche);
		iv_getCangbaotuBg = (ImageView) findViewById(R.id.iv_bg);
		iv_getCangbaotuBg.setImageResource(R.drawable.getcangbaotu_animation);
		AnimationDrawable drawableCangbaotu = (AnimationDrawable) iv_getCangbaotuBg.getDrawable();
		drawableCangbaotu.start();
		AnimationDrawable drawable = (AnimationDrawable) yan.getDrawable();
		drawable.start();
		// 给控件加点击事件
		num.setOnClickListener(this);
		tuichu.setOnClickListener(this);
		jinbitan.setOnClickListener(this);
		rl_hidebg.setOnClickListener(this);
		xinxiang.setOnClickListener(this);
		shangdian.setOnClickListener(this);
		wupin.setOnClickListener(this);
		tansuozhunbei.setOnClickListener(this);
		tv_queren.setOnClickListener(this);
		gamexiaokuangche.setOnClickListener(this);
		iv_help.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm button of the reward overlay: resets image and label, hides the overlay, pauses
		// the sound, then calls isgetBaowu, which may reopen the same overlay for a newly
		// completed Baowu and restart the sound.
		case R.id.tv_queren:
			iv_cangbaotu.setImageResource(R.drawable.cang_sp);
			tv_cangbaotu.setText(cangbaotuLabel);
			rl_bg.setVisibility(View.GONE);
			// Pause plus seekTo(0) instead of stop keeps the player prepared, so the next
			// player.start() in a reward path plays from the beginning without preparing again.
			if(player != null){
				player.pause();
				player.seekTo(0);
			}
			MobclickAgent.onEvent(mContext, "getCangbaotu");
			isgetBaowu();
			break;
		case R.id.iv_help:
			startMoGuAnim();
			break;
		case R.id.tuichu:
			MobclickAgent.onEvent(mContext, "exit");
			// 游戏退出之前的一些处理
			finish();
			break;
		// Taps before the mail request completes are ignored, but the analytics event is still
		// logged.
		case R.id.xinxiang:
			if(isCanclickMail){
				//邮箱
				showMailDialog();
			}
			MobclickAgent.onEvent(mContext,"openMail");
			break;
		// Withdraws coins from the pool; the daily and pool limits live in toDealNewGetMondy.
		case R.id.game_xiaokuangche:
			//领金币
			toDealNewGetMondy();
			MobclickAgent.onEvent(mContext,"getMoney");
			break;
		case R.id.shangdian:
			// 商店的处理
			Intent sintent = new Intent(this, ShopActivity.class);
			startActivity(sintent);
			
			MobclickAgent.onEvent(mContext,"gotoshop");
			break;
		case R.id.wupin:
			// 物品的处理
			Intent gintent = new Intent(this, GoodsActivity.class);
			startActivity(gintent);
			
			MobclickAgent.onEvent(mContext,"gotochiyouwu");
			break;
		// A new exploration cannot start while IsStayHome is 1; with no UserInfo row the
		// exploration screen opens anyway.
		case R.id.tansuozhunbei:
			// 去探险的处理
			Intent eintent = new Intent(this, ExplorationActivity.class);
			List<UserInfo> userInfos = instance.queryUserinfo();
			if(userInfos != null && userInfos.size() > 0){
				UserInfo userInfo = userInfos.get(0);
				//是否在探索中
				boolean isInExplore = userInfo.getIsStayHome() == 1;
				if(isInExplore){
					showdialog("正在探索中！");
					// break leaves the switch here, so neither the activity start nor the event
					// below runs.
					break;
				}
			}
			startActivity(eintent);
			MobclickAgent.onEvent(mContext,"gotoexplore");
			break;
		// Tapping outside the overlay closes it like the confirm button but skips isgetBaowu, so a
		// completed set is not converted until a later confirm.
		case R.id.rl_hidebg:
			MobclickAgent.onEvent(mContext,"exit");
			tv_cangbaotu.setText(cangbaotuLabel);
			rl_bg.setVisibility(View.GONE);
			if(player != null){
				player.pause();
				player.seekTo(0);
			}
			break;
		}
	}
	/**
	 * Pulses the help icon: it grows to 1.4x over 250 ms, pivoting at its horizontal centre and
	 * top edge (pivot Y 0), and the end listener shrinks it back over another 250 ms, so one tap
	 * takes 500 ms. Only the animation runs; no help content is shown here.
	 */
	private void startMoGuAnim(){
		// 创建动画对象：基于自己
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 1.4f, 1, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0);
		scaleAnimation1.setDuration(250);
		scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.4f, 1, 1.4f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0);
				scaleAnimation2.setDuration(250);
				iv_help.startAnimation(scaleAnimation2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		iv_help.startAnimation(scaleAnimation1);
	}
	/**
	 * Moves 10 coins from the pool into allgold per tap. It refuses while isupperlimit is set or
	 * once today's CurrentDayMoney reaches 500, i.e. after 50 paid taps. Example: pool 75 shows
	 * da02, then pool becomes 65, allgold and CurrentDayMoney each gain 10 and the paid animation
	 * plays. With no UserInfo row nothing happens.
	 */
	private void toDealNewGetMondy() {
		List<UserInfo> userInfos1 = instance.queryUserinfo();
		if(userInfos1 != null && userInfos1.size() != 0){
			UserInfo userInfo = userInfos1.get(0);
			//当日获取金币数
			int currentDayMoney = userInfo.getCurrentDayMoney();
			// This check runs before the 500 test, so a refusal from isupperlimit shows no dialog.
			if(isupperlimit){
				startAnimation(false);
				return;
			}
			if(currentDayMoney >= 500){ //每天最多获取500金币
				startAnimation(false);
				showdialog("已达到当日可获得金币上限");
				return;
			}
		}
		if(userInfos1 != null && userInfos1.size() != 0){
			UserInfo userInfo = userInfos1.get(0);
			int pool = userInfo.getPool();
			// Bag image is chosen from the pool before the withdrawal: 0–10 da04, 11–70 da03,
			// 71–130 da02, 131–200 da01; a pool above 200 shows a toast and keeps the old image.
			if(pool <= 10){
				gamexiaokuangche.setImageResource(R.drawable.da04);
			}else if(pool <= 70){
				gamexiaokuangche.setImageResource(R.drawable.da03);
			}else if(pool <= 130){
				gamexiaokuangche.setImageResource(R.drawable.da02);
			}else if(pool <= 200){
				gamexiaokuangche.setImageResource(R.drawable.da01);
			}else{
				startAnimation(false);
				Toast.makeText(getApplicationContext(), "发生了意料之外的错误", Toast.LENGTH_SHORT).show();
			}
			
			// A pool below 10 pays nothing and plays the unpaid pulse, so the pool never drops
			// below 0 here. Saving today's login date also keeps initDatae from paying dailyMoney
			// again today.
			if(pool >= 10){
				userInfo.setPool(pool - 10);
				userInfo.setAllgold(userInfo.getAllgold() + 10);
				userInfo.setCurrentDayMoney(userInfo.getCurrentDayMoney() + 10);
				userInfo.setDailylogin(getTodayDate());
				instance.updateUserinfo(userInfo);
				startAnimation(true);
			}else{
				startAnimation(false);
			}
			// Re-reads the saved row so the label shows the stored total.
			UserInfo userInfo2 = instance.queryUserinfo().get(0);
			num.setText(userInfo2.getAllgold()+"");
		}
	}
	/**
	 * With isTenMoney true, a coin image from plugtengold rises 300 px over 500 ms inside
	 * rl_plugten and is removed at the end, so repeated taps do not pile up views. Either way the
	 * cart grows to 1.4x about its centre and shrinks back, 250 ms each, and jinbitan is hidden
	 * when the grow phase ends.
	 */
	private void startAnimation(boolean isTenMoney){
		if(isTenMoney){
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -300);
			animation.setDuration(500);
			// addView below accepts this view only if it is the root of plugtengold; a view that
			// still has a parent makes addView throw IllegalStateException.
			ImageView viewById = (ImageView) View.inflate(this, R.layout.plugtengold, null).findViewById(R.id.iv);
			rl_plugten.addView(viewById);
			viewById.setImageResource(R.drawable.plugten);
			viewById.setVisibility(View.VISIBLE);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rl_plugten.removeView(viewById);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			viewById.startAnimation(animation);
		}
		// 创建动画对象：基于自己
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 1.4f, 1, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation1.setDuration(250);
		scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.4f, 1, 1.4f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation2.setDuration(250);
				gamexiaokuangche.startAnimation(scaleAnimation2);
				jinbitan.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		gamexiaokuangche.startAnimation(scaleAnimation1);
	}

	/**
	 * Shows the mail list built from every stored mail whose isshow flag is true, in query order.
	 * Quick-get and clear-read refresh the list by dismissing and calling this method again;
	 * tapping a row swaps the list for a single-mail dialog with its own claim button.
	 */
	private void showMailDialog() {
		View mail = getLayoutInflater().inflate(R.layout.mail_dialog, null);
		TextView tv_quickget = (TextView) mail.findViewById(R.id.tv_quickget);
		TextView tv_readed = (TextView) mail.findViewById(R.id.tv_readed);
		ListView listView = (ListView) mail.findViewById(R.id.listview);
		Dialog dialog = new Dialog(this, R.style.dialog);
		View viewById = mail.findViewById(R.id.rl_close);
		viewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					setMailState();
				}
			}
		});
		listView.setDividerHeight(0);
		List<Mail> mails = instance.queryMail();
		// The listeners below capture this list and change the same Mail objects they save, so
		// flags set by one action are seen by the next without another query.
		final List<Mail> list = new ArrayList<>();
		for (int i = 0; i < mails.size(); i++) {
			Mail mail2 = mails.get(i);
			boolean isshow = mail2.getIsshow();
			if (isshow) {
				list.add(mail2);
			}
		}
		Myadapter myadapter = new Myadapter(list);
		listView.setAdapter(myadapter);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(mail);
		dialog.show();
		tv_quickget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"yijianhuoqu");
				// With no visible mails both bulk buttons do nothing and the dialog stays open.
				if (list.size() != 0) {
					for (Mail mail1 : list) {
						int gold = mail1.getGold();
						// get it ？
						boolean isgeted = mail1.getIsgeted();
						// Only unclaimed mails pay, so pressing quick-get twice credits each mail
						// once; each credit re-reads and saves the UserInfo row, so totals
						// accumulate across mails.
						if (!isgeted) {
							UserInfo userInfo = instance.queryUserinfo().get(0);
							userInfo.setAllgold(userInfo.getAllgold() + gold);
							instance.updateUserinfo(userInfo);
							mail1.setIsgeted(true);
							mail1.setIsread(true);
							instance.updateMail(mail1);
						}
					}
					List<Mail> mails = instance.queryMail();
					boolean ishaveUnread = getishaveUnread(mails);
					// Icon: youxiang while any stored mail, shown or hidden, is unread; youxiang02
					// when all are read.
					if (ishaveUnread) {
						xinxiang.setImageResource(R.drawable.youxiang);
					} else {
						xinxiang.setImageResource(R.drawable.youxiang02);
					}
					dialog.dismiss();
					// update gold on home screen;
					UserInfo userInfo = instance.queryUserinfo().get(0);
					num.setText(userInfo.getAllgold() + "");
					// Reopening rebuilds the adapter from the database so the list reflects the
					// new flags; setMailState then sets the icon by the same rule.
					showMailDialog();
					setMailState();
				}
			}

			private boolean getishaveUnread(List<Mail> mails) {
				for (Mail mail1 : mails) {
					boolean isread = mail1.getIsread();
					if (!isread) {
						return true;
					}
				}
				return false;
			}
		});
		tv_readed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"qingkongyidu");
				if (list.size() != 0) {
					for (Mail mail1 : list) {
						boolean isread = mail1.getIsread();
						// Only read mails are hidden; they stay stored with isshow false, so
						// initMailData's pid check still finds them and does not add them back.
						if (isread) {
							mail1.setIsshow(false);
							instance.updateMail(mail1);
						}
					}
					dialog.dismiss();
					showMailDialog();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The isShowing guard stops a second tap from acting after the list was dismissed.
				// position indexes list directly because the adapter was built from the same list,
				// and opening a mail marks it read even if its gold is not claimed.
				if (dialog.isShowing()) {
					dialog.dismiss();
					setMailState();
					final Mail mail1 = list.get(position);
					mail1.setIsread(true);
					instance.updateMail(mail1);
					View mailitem = getLayoutInflater().inflate(R.layout.mail_dialog_item, null);
					TextView tv_msg = (TextView) mailitem.findViewById(R.id.tv_msg);
					TextView tv_gold = (TextView) mailitem.findViewById(R.id.tv_gold);
					TextView tv_getit = (TextView) mailitem.findViewById(R.id.tv_getmailgold);
					tv_msg.setText(mail1.getMsg());
					tv_gold.setText("x" + mail1.getGold());
					final Dialog dialogInner = new Dialog(GameHomeActivity2.this, R.style.dialog);
					dialogInner.setCanceledOnTouchOutside(false);
					dialogInner.setContentView(mailitem);
					dialogInner.show();
					mailitem.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialogInner.isShowing()) {
								dialogInner.dismiss();
								setMailState();
							}
						}
					});
					tv_getit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext,"getmailgold");
							// isgeted guards against paying twice, since the same mail can be
							// opened again from the list or claimed by quick-get.
							boolean isgeted = mail1.getIsgeted();
							if (isgeted) {
								dialogInner.dismiss();
								showdialog("已获取过该金币");
								setMailState();
							}else{
								dialogInner.dismiss();
								//update data ;
								setMailState();
								// The credit reads the current row, so gold added by other actions
								// is kept.
								UserInfo userInfo = instance.queryUserinfo().get(0);
								userInfo.setAllgold(userInfo.getAllgold() + mail1.getGold());
								instance.updateUserinfo(userInfo);
								mail1.setIsgeted(true);
								mail1.setIsread(true);
								instance.updateMail(mail1);
								num.setText(userInfo.getAllgold()+"");
								dialogInner.dismiss();
								showdialog("获取到" + mail1.getGold() + "金币");
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Sets the mailbox icon from IsReaded: youxiang02 when nothing is unread, youxiang otherwise.
	 */
	private void setMailState() {
		boolean b = IsReaded();
		if (b) {
			xinxiang.setImageResource(R.drawable.youxiang02);
		} else {
			xinxiang.setImageResource(R.drawable.youxiang);
		}
	}

	/**
	 * Returns false at the first unread mail; an empty or null mail table counts as all read.
	 */
	private boolean IsReaded() {
		List<Mail> mails = instance.queryMail();
		if(mails != null && mails.size() > 0){
			for (Mail mail1 : mails) {
				boolean isread = mail1.getIsread();
				if (!isread) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Fetches the mail list and merges it into the local Mail table, then updates the icon and
	 * unlocks the mailbox. New mails are stored unread, visible and unclaimed; a mail whose pid
	 * already exists locally is skipped, so a re-sent mail keeps its local read and claimed flags.
	 */
	private void initMailData() {
		RequestParams params = new RequestParams();
		params.put("token", Config.getUser(this).getToken());
		// dateline is always "0"; mails already stored are filtered out by the pid check below.
		params.put("dateline", "0");
		params.put("imei",Config.getDeviceId(this));
		params.put("platform", "android");
		HttpRestClient.post("https://api.example/map/message/lists", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				List<Mail> list = new ArrayList<>();
				// An empty body returns before isCanclickMail is set, so the mailbox stays locked
				// until a later onStart gets a usable response or a failure.
				if(StringUtils.isNullOrEmpty(response)) return;
				LogUtil.e("GameHomeActivity",response);

				try {
					Gson gson = new Gson();
					GameMailBean gameMailBean = gson.fromJson(response, GameMailBean.class);
					// Any result other than 1 opens HomeActivity, but processing continues with an
					// empty list, so the icon is still refreshed and the mailbox unlocked.
					if (gameMailBean.getResult() == 1) {
						List<GameMailBean.DataBean> data1 = gameMailBean.getData();
						if (data1 != null && data1.size() > 0) {
							for (int i = 0; i < data1.size(); i++) {
								GameMailBean.DataBean dataBean = data1.get(i);
								String id = dataBean.getId();
								String title = dataBean.getTitle();
								String date = dataBean.getDate();
								String dateline = dataBean.getDateline() + "";
								String messsage = dataBean.getMessage();
								String reward = dataBean.getReward() + "";
								String author = dataBean.getAuthor();

								Mail mail = new Mail();
								// Integer.parseInt on id or reward throws NumberFormatException
								// for a non-numeric value; the catch below then drops the whole
								// batch and leaves the mailbox locked.
								mail.setPid(Integer.parseInt(id));
								mail.setIsread(false);
								mail.setTitle(title);
								mail.setRecevier(author);
								mail.setDate(date);
								mail.setGold(Integer.parseInt(reward));
								mail.setMsg(messsage);
								mail.setIsshow(true);
								mail.setIsgeted(false);
								list.add(mail);
							}
						}
					} else {
						Intent itent = new Intent(GameHomeActivity2.this, HomeActivity.class);
						startActivity(itent);
					}
					//开始存到本地数据库啦！
					List<Mail> querymail = instance.queryMail();
					// When the table is empty every parsed mail is saved without the per-pid
					// lookup, so duplicate pids within one response are both saved.
					if (querymail != null && querymail.size() != 0) {
						for (int i = 0; i < list.size(); i++) {
							int pid = list.get(i).getPid();
							List<Mail> mails = instance.queryMail(pid);
							if (mails == null || mails.size() == 0) {
								instance.saveMail(list.get(i));
							}
						}
					} else {
						for (Mail mail1 : list) {
							instance.saveMail(mail1);
						}
					}
					List<Mail> mails = instance.queryMail();
					//更新邮箱最新的样式
					if (mails != null && mails.size() != 0) {
						// An empty table shows youxiang02, matching IsReaded's all-read result.
						boolean getisreaded = getisreaded(mails);
						if (getisreaded) {
							xinxiang.setImageResource(R.drawable.youxiang02);
						} else {
							xinxiang.setImageResource(R.drawable.youxiang);
						}
					} else {
						xinxiang.setImageResource(R.drawable.youxiang02);
					}
					isCanclickMail = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Same test as IsReaded without the null check; the caller only passes a non-empty
			// list.
			private boolean getisreaded(List<Mail> mails) {
				for (Mail mailll : mails) {
					boolean isread = mailll.getIsread();
					if (!isread) {
						return false;
					}
				}
				return true;
			}

			// On a failed request the stored mails are still usable, so the mailbox is unlocked
			// without syncing.
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				isCanclickMail = true;
			}
		});

	}

	/**
	 * Fills the Baowu and Cangbaotu tables on first run only; each table is seeded as a whole when
	 * its query returns null or empty and left untouched otherwise.
	 */
	private void initBaowuAndCangbaotu() {
		String[] baowus = {
				"《千里江山图》卷", "各种釉彩大瓶", "石鼓", "大克鼎",
				"商鞅方升", "《莲塘乳鸭图》",
				"《竹林七贤与荣启期》",
				"大报恩寺琉璃塔拱门","《坤舆万国全图》","皿方罍","T型帛画",
				"唐长沙窑青釉褐彩诗文执壶","贾湖骨笛","妇好鸮尊","云纹铜禁",
				"杜虎符","《阙楼仪仗图》","唐葡萄花鸟纹银香囊","越王勾践剑",
				"曾侯乙编钟","云梦睡虎地秦简","玉琮","彩凤鸣岐七弦琴",
				"万工轿","鎏金木芯马镫","唐摹王羲之一门书翰卷","宋人摹顾恺之《洛神赋图》卷",

		};
		// Summaries pair with names by index, so both arrays must keep the same 27 entries in the
		// same order; the loop reads indexes 0 to 26 of each.
		String[] baowuSummary = {
				getResources().getString(R.string.baowu1),
				getResources().getString(R.string.baowu2),
				getResources().getString(R.string.baowu3),
				getResources().getString(R.string.baowu4),
				getResources().getString(R.string.baowu5),
				getResources().getString(R.string.baowu6),
				getResources().getString(R.string.baowu7),
				getResources().getString(R.string.baowu8),
				getResources().getString(R.string.baowu9),
				getResources().getString(R.string.baowu10),
				getResources().getString(R.string.baowu11),
				getResources().getString(R.string.baowu12),
				getResources().getString(R.string.baowu13),
				getResources().getString(R.string.baowu14),
				getResources().getString(R.string.baowu15),
				getResources().getString(R.string.baowu16),
				getResources().getString(R.string.baowu17),
				getResources().getString(R.string.baowu18),
				getResources().getString(R.string.baowu19),
				getResources().getString(R.string.baowu20),
				getResources().getString(R.string.baowu21),
				getResources().getString(R.string.baowu22),
				getResources().getString(R.string.baowu23),
				getResources().getString(R.string.baowu24),
				getResources().getString(R.string.baowu25),
				getResources().getString(R.string.baowu26),
				getResources().getString(R.string.baowu27)

		};
		List<Baowu> baowus2 = instance.queryBaowu();
		if(baowus2 == null || baowus2.size() == 0){
			List<Baowu> baowus1 = new ArrayList<Baowu>();
			for (int i = 1; i <= 27; i++) {
				Baowu baowu = new Baowu();
				baowu.setPid(i);
				baowu.setName(baowus[i - 1]);
				baowu.setSummary(baowuSummary[i-1]);
				baowu.setNum(0);
				if (i <= 9) {
					baowu.setPic("baowu/0" + i + ".png");
				} else {
					baowu.setPic("baowu/" + i + ".png");
				}
				baowus1.add(baowu);
			}
			instance.saveBaowu(baowus1);
		}

		List<Cangbaotu> cangbaotus = instance.queryCangbaotu();
		if(cangbaotus == null || cangbaotus.size() == 0){
			List<Cangbaotu> cangbaotus1 = new ArrayList<Cangbaotu>();
			// 141 uncollected Cangbaotu rows whose pictures cycle through 16 images: imod is i %
			// 16, with 0 mapped to cang16. For example i = 17 gives cang01, i = 26 gives cang10
			// and i = 32 gives cang16.
			for (int i = 1; i <= 141; i++) {
				Cangbaotu cangbaotu = new Cangbaotu();
				cangbaotu.setPid(i);
				cangbaotu.setName("藏宝图" + i);
				cangbaotu.setIsCollectionEd(false);
				cangbaotu.setNum(0);
				int imod = i % 16;
				if (imod == 0) {
					cangbaotu.setPic("cang/cang16.png");
				} else if (imod <= 9) {
					cangbaotu.setPic("cang/cang0" + imod + ".png");
				} else {
					cangbaotu.setPic("cang/cang" + imod + ".png");
				}

				cangbaotus1.add(cangbaotu);
			}
			instance.saveCangbaotu(cangbaotus1);
		}
	}

	/**
	 * Computes the five income fields read by isshougold, then calls it. It first makes sure a
	 * UserInfo row exists, then derives areaMoney, dailyMoney (resetting daily counters on a new
	 * day), distancemoney, stepmoney and serviceMoney in that order. A field not reassigned on a
	 * path keeps its previous value.
	 */
	private void initDatae() {
		//get show gold
		UserInfo userInfo ;
		List<UserInfo> userInfos = instance.queryUserinfo();
		if (userInfos != null && userInfos.size() != 0) {
			userInfo = userInfos.get(0);
			num.setText(userInfo.getAllgold() + "");
		} else {
			// First run: a row with 0 gold and an empty login date is saved; the empty date is
			// what later code treats as never logged in.
			userInfo = new UserInfo();
			userInfo.setAllgold(0);
			userInfo.setDailylogin("");
			num.setText("0");
			instance.saveUserInfo(userInfo);
		}
		// 获取已探索面积
		List<UserInfo> userInfosarea = instance.queryUserinfo();
		if (userInfosarea != null && userInfosarea.size() > 0) {
			UserInfo userInfo1 = userInfosarea.get(0);
			String dailyloginstr = userInfo1.getDailylogin();
			int exploredArea = userInfo1.getExploredArea();
			//已探索的格子数量
			String uid = Config.getInstance().getUid(this);
			// Level and area both derive from the count of explored fog dots for the current uid;
			// the level is stored in Config as a string.
			long count = DBUtils.fogDotsCount(uid);
			//当前的等级
			Config.setLevel(this, LocationUtils.getLevel(count) + "");
			//当前已探索面积
			double area = Double.parseDouble(LocationUtils.getArea(count));
			// With no login date the current area becomes the baseline and nothing is paid, so
			// area explored before the first start earns no coins; the baseline is written only
			// when at least one whole unit exists.
			if (TextUtils.isEmpty(dailyloginstr)) {
				int areaUnit=(int) (area/1.0);
				if (areaUnit>=1) {
					userInfo1.setExploredArea(areaUnit);
					areaMoney = 0;
					instance.updateUserinfo(userInfo1);
				}
			} else {
				// (int) (area / 1.0) truncates to whole units. Example: area 12.9 with baseline 10
				// gives (12 - 10) * 10 = 20, and isshougold then raises the baseline by 20 / 10 =
				// 2.
				int areaUnit = (int) (area / 1.0);
				areaMoney = (areaUnit - exploredArea) * 10;
				if (areaMoney < 0) {
					areaMoney = 0;
				}
			}
		}

		String dailylogin = userInfo.getDailylogin();
		// dailylogin comes from the row read at the top, before any update below changes it.
		if (TextUtils.isEmpty(dailylogin)) {
			//首次登陆
			dailyMoney = 100;
		} else {
			// 时间转换处理
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date daily, todaydate;
			try {
				daily = sdf.parse(dailylogin);
				// yyyy-MM-dd parsing gives local midnight, so comparing getTime() compares
				// calendar days. If either string fails to parse, both dates become now and no
				// daily bonus is paid.
				todaydate = sdf.parse(getTodayDate());
			} catch (ParseException e) {
				daily = new Date(System.currentTimeMillis());
				todaydate = new Date(System.currentTimeMillis());
				e.printStackTrace();
			}
			// A login date of today, or a later one, pays nothing.
			if (daily.getTime() >= todaydate.getTime()) {
				dailyMoney = 0;
			} else {
				// First start of a new day: pays 100, clears the day's saved distance money, saved
				// steps, collected coins and sign-in flag, resets the stored service continuation
				// time and lifts isupperlimit.
				dailyMoney = 100;
				userInfo.setCurrentdaySavedDistanceMoney(0);
				userInfo.setCurrentdaySaveStep(0);
				//当日获取金币数目
				userInfo.setCurrentDayMoney(0);
				//当日是否在签到
				userInfo.setCurrentDayDailyLogin(0);
				instance.updateUserinfo(userInfo);
				// Relies on the ServiceTime row that this method creates further down on its first
				// run; on that run dailylogin is still empty, so this branch is not reached.
				ServiceTime serviceTime = instance.queryServicetime();
				//每天服务时间清0
				serviceTime.setContinuetime(0);
				instance.updateServicetime(serviceTime);
				isupperlimit = false;
			}
		}
		Distance querydistance = instance.querydistance();
		// 移动送金币----------------------------------------------------------------------------------
		if(querydistance != null){
			// Distance is divided as a float and truncated: 2999 gives 2 and 999 gives 0.
			distancemoney = (int) (querydistance.getDistance() / (float) 1000);
		}
		//step data;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		current_date = sdf.format(date);
		// Today's step rows are read through LitePal's DataSupport, matched on the today column.
		List<StepBean> list = DataSupport
				.where("today=?",current_date)
				.find(StepBean.class);

		if (list.size() != 0 && !list.isEmpty()) {
			//每个人只有一个号,应该只有一个数据
			if (list.size() == 1) {
				stepBean = list.get(0);
				List<UserInfo> userInfos1 = instance.queryUserinfo();
				if (userInfos1 != null && userInfos1.size() > 0) {
					UserInfo userInfo1 = userInfos1.get(0);
					String dailylastlogin = userInfo1.getDailylogin();
					// Never logged in: all of today's steps count, one coin per 200.
					if (TextUtils.isEmpty(dailylastlogin)){
						stepmoney = Integer.parseInt(stepBean.getStep()) / 200;
					}else {
						// If the last login was today, only steps beyond CurrentdaySaveStep pay:
						// 4530 steps with 4000 saved give 530 / 200 = 2 coins, and isshougold
						// saves 4400, leaving 130 for later. A login on an earlier day pays the
						// full count.
						if (dailylogin.equals(current_date)){
							stepmoney = ((Integer.parseInt(stepBean.getStep())-userInfo1.getCurrentdaySaveStep()) / 200);
						}else {
							stepmoney = Integer.parseInt(stepBean.getStep()) / 200;
						}
					}
				}
			}
		} else {
			stepmoney = 0;
		}
		ServiceTime serviceTime = instance.queryServicetime();
		// First install: records now as the service start and pays no service coins this time.
		if (serviceTime == null) {
			ServiceTime serviceTime1 = new ServiceTime();
			//首次安装
			serviceTime1.setStartTime(System.currentTimeMillis());
			serviceTime1.setDate(getTodayDate());
			instance.saveServicetime(serviceTime1);
		} else {
			// 判断服务是否在后台运行*************************
			boolean serviceRunning = isServiceRunning();
			// Service coins are paid only while LocationService appears in the running-service
			// list.
			if (serviceRunning) {
				//当前时间存储的服务时间对应的时间是否相同
				if (getDate(serviceTime.getStartTime()).equals(getTodayDate())) {
					//本日继续服务时间 +  昨日服务
					long continuetime = System.currentTimeMillis() - serviceTime.getStartTime();
					long continuetimeBefore  = 0;
					// Same calendar day as the start: pay for whole hours since it. Example: start
					// 10:00, now 13:40 gives 13,200,000 ms / 3,600,000 = 3 hours, 30 coins, and
					// isshougold moves the start to 13:00 so the 40 minutes carry over. Beyond 24
					// hours, 24 hours are subtracted first: 26.5 h pays 20.
					if((continuetime + continuetimeBefore) > (HOUR * 24)){
						// The (int) cast applies to the whole parenthesised sum before the integer
						// division by 3600000, so fractions of an hour are dropped.
						serviceMoney = (int) (continuetime + continuetimeBefore - 24*HOUR)/3600000 * 10;
					}else{
						serviceMoney = (int) (continuetime+ continuetimeBefore) / 3600000 * 10;
					}
				} else { //昨日之前
					long dayMillis = System.currentTimeMillis();
					// Start on an earlier day: (now + 8 h) modulo one day is the time since
					// midnight in UTC+8, and only those whole hours are paid. Example: 09:30 there
					// gives 9 hours, 90 coins; the start is set to now minus 9 h, and isshougold
					// adds the 9 h back, leaving the start at now.
					long millisec = (dayMillis + HOUR * 8) % (1000 * 60 * 60 * 24);// 计算的是离0点的距离
					serviceMoney = (int) millisec / 3600000 * 10;
					serviceTime.setContinuetime(0);
					// 防止重复计算；
					serviceTime.setStartTime(System.currentTimeMillis() - serviceMoney / 10 * HOUR);
					instance.updateServicetime(serviceTime);
				}
			} else {
				// Without a running LocationService no service coins are paid and the stored start
				// time is left unchanged.
				serviceMoney = 0;
			}
		}
		//目前当前可抬取钱的总数
		isshougold();
	}
	/**
	 * Hides yan and car while exploring (1) and shows them for 0 and 2; any other value leaves
	 * their visibility unchanged.
	 */
	private void SetStayHomeState(int explorestate){
		//explorestate值为1时在探索中，其余值为探索结束
		if (explorestate == 1){
			yan.setVisibility(View.INVISIBLE);
			car.setVisibility(View.INVISIBLE);
		}else if(explorestate == 0){
			yan.setVisibility(View.VISIBLE);
			car.setVisibility(View.VISIBLE);
		}
		else if(explorestate == 2){
			yan.setVisibility(View.VISIBLE);
			car.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Formats with the device's default time zone, so a day boundary here is local midnight,
	 * unlike the UTC+8 midnight used in initDatae's earlier-day branch.
	 */
	private  String getTodayDate(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Lets initDatae compare the stored service start with today on the same yyyy-MM-dd scale.
	 */
	private  String getDate(long time){
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Scans running services for the fully qualified LocationService class name; the loop runs
	 * over the whole list even after a match.
	 */
	private boolean isServiceRunning(){
		boolean isRunning = false;
		// 获取activity服务
		ActivityManager systemService = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在运行的服务，
		List<ActivityManager.RunningServiceInfo> serviceList = systemService.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			// 遍历获取服务的名称
			String className = info.service.getClassName();
			if (className.equals("com.caltadex.fogmap.service.LocationService")) {
				isRunning = true;
			}
		}
		return isRunning;
	}
	/**
	 * Adds the five income fields to the pool, capped at 200, and marks their sources as paid so
	 * the next onStart does not count them again: the login date becomes today, and the
	 * explored-area baseline, saved step count, stored distance and service start all advance by
	 * what was counted. The sources advance even when the cap drops part of the sum.
	 */
	private void isshougold(){
		int togetherMoney = dailyMoney + distancemoney + stepmoney + serviceMoney + areaMoney;
		LogUtil.e("test",dailyMoney+"   "+distancemoney+"  "+stepmoney+ "   "+serviceMoney+"   "+areaMoney);
		UserInfo userInfo = instance.queryUserinfo().get(0);
		// Nothing is written when the sum is 0. Otherwise a sum that would pass 200 sets the pool
		// to 200: pool 150 plus 70 gives 200, pool 40 plus 30 gives 70.
		if (togetherMoney != 0) {
			//pool是字段----------------------------------------------------------------
			// 首先获取pooll的值；
			if (togetherMoney >= 200 - userInfo.getPool()) {
				//填充充值池；
				userInfo.setPool(200);
			}else {
				//填充充值池；
				userInfo.setPool( userInfo.getPool() + togetherMoney);
			}
			// 每日第一次获得金币时填充充值池，获得的金币是  dailyMoney ；后面金币的获取先填充充值池，在从充值池中分给使用者；
			// updata userInfo;
			userInfo.setDailylogin(getTodayDate());
			// areaMoney / 10 recovers the whole area units paid, e.g. 20 coins raise the baseline
			// by 2.
			if (areaMoney > 0) {
				// 区域的相加
				userInfo.setExploredArea(userInfo.getExploredArea() + areaMoney / 10);
			}
			// stepmoney * 200 re-expands the coins into steps, so leftover steps under 200 stay
			// unsaved and count next time.
			if(stepmoney > 0){
				userInfo.setCurrentdaySaveStep(userInfo.getCurrentdaySaveStep() + stepmoney * 200);
			}
			instance.updateUserinfo(userInfo);
			if(distancemoney > 0){
				Distance querydistance = instance.querydistance();
				//修改移动时间
				if(querydistance != null){
					// Subtracts only the whole thousands paid, keeping the remainder.
					querydistance.setDistance(querydistance.getDistance() - distancemoney * 1000);
					instance.updateDistance(querydistance);
				}
			}
			if (serviceMoney > 0) {
				ServiceTime serviceTime = instance.queryServicetime();
				// HOUR * serviceMoney / 10 is the number of hours paid in milliseconds, e.g. 30
				// coins move the start 3 hours forward.
				serviceTime.setStartTime(serviceTime.getStartTime() + HOUR * serviceMoney / 10);
				serviceTime.setDate(getTodayDate());
				instance.updateServicetime(serviceTime);
			}

			//改变金币袋的显示------------------------------------------------------------
			int pool = instance.queryUserinfo().get(0).getPool();
			//----------------------------------------------
			if(pool < 10){
				// Bands on the re-read pool: below 10 da04, 10–70 da03, 71–130 da02, 131 and up
				// da01.
				gamexiaokuangche.setImageResource(R.drawable.da04);
			}else if(pool <= 70){
				gamexiaokuangche.setImageResource(R.drawable.da03);
			}else if(pool <= 130){
				gamexiaokuangche.setImageResource(R.drawable.da02);
			}else if(pool <= 200){
				gamexiaokuangche.setImageResource(R.drawable.da01);
			}else{
				gamexiaokuangche.setImageResource(R.drawable.da01);
			}
		}
	}
	/**
	 * Syncs the yan and car visibility with IsStayHome, and when an exploration's time has passed
	 * settles it: clears the exploration fields, rewards through getCangbaotu, then uses up the
	 * gear through dealconsume.
	 */
	private void initStayhome() {
		List<UserInfo> userInfos = instance.queryUserinfo();
		if(userInfos != null && userInfos.size()>0){
			UserInfo userInfo = userInfos.get(0);
			int isStayHome = userInfo.getIsStayHome();
			//表现出主界面时宅家状态
			SetStayHomeState(isStayHome);
			if(isStayHome == 1){//正在探索中
				long exploreStarttime = userInfo.getExploreStarttime();
				long outdoorTime = userInfo.getOutdoorTime();
				// An exploration is over when start plus outdoor time lies in the past; a zero
				// start or duration means no timed exploration, so nothing is settled.
				if(exploreStarttime != 0 && outdoorTime!=0 && exploreStarttime + outdoorTime < System.currentTimeMillis()){//探险过去了
					userInfo.setOutdoorTime(0);
					userInfo.setExploreStarttime(0);
					userInfo.setIsStayHome(0);
					instance.updateUserinfo(userInfo);
					SetStayHomeState(0);
					//随机获取藏宝图宝物和金币
					int food1 = userInfo.getFood1();
					int food2 = userInfo.getFood2();
					int yifu1 = userInfo.getYifu1();
					int yifu2 = userInfo.getYifu2();
					int gongju1 = userInfo.getGongju1();
					int gongju2 = userInfo.getGongju2();
					int gongju3 = userInfo.getGongju3();
					int gongju4 = userInfo.getGongju4();
					// The gear ids were read before dealconsume clears them. getCangbaotu runs
					// first because it looks each id up in Goods with get(0), which would fail
					// once dealconsume had deleted a last item.
					getCangbaotu(food1, food2, yifu1, yifu2, gongju1, gongju2, gongju3, gongju4);
					dealconsume(food1, food2, yifu1, yifu2, gongju1, gongju2, gongju3, gongju4);
				}
			}
		}
	}
	/**
	 * Uses up the gear taken on an exploration, then clears all eight gear ids in UserInfo; an id
	 * of 0 is an empty slot. Food loses one item per trip. Clothing and tools carry a consume
	 * counter lowered by 1 per trip; at 0 one item is removed and the counter refills, to 3 for
	 * clothing and 5 for tools. Example: clothing with consume 1 and num 2 becomes consume 3, num
	 * 1.
	 */
	private void dealconsume(int food1, int food2, int yifu1, int yifu2, int gongju1, int gongju2, int gongju3, int gongju4) {
		if(food1 != 0){
			List<Goods> goodses = instance.queryGoods(food1);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				// The last food item deletes the row instead of leaving num at 0.
				if(goods.getNum() > 1){
					goods.setNum(goods.getNum() -1);
					instance.updateGood(goods);
				}else{
					instance.deleteGood(goods);
				}
			}
		}
		if(food2 != 0){
			List<Goods> goodses = instance.queryGoods(food2);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				if(goods.getNum() > 1){
					goods.setNum(goods.getNum() -1);
					instance.updateGood(goods);
				}else{
					instance.deleteGood(goods);
				}
			}
		}
		// An id with no Goods row is skipped without error.
		if(yifu1 != 0){
			List<Goods> goodses = instance.queryGoods(yifu1);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				int consume = goods.getConsume();
				consume -= 1;
				if(consume != 0){
					goods.setConsume(consume);
					instance.updateGood(goods);
				}else{
					int num = goods.getNum() - 1;
					// Removing the last worn-out item deletes the row.
					if(num != 0){
						goods.setConsume(3);
						goods.setNum(num);
						instance.updateGood(goods);
					}else{
						instance.deleteGood(goods);
					}
				}
			}
		}
		if(yifu2 != 0){
			List<Goods> goodses = instance.queryGoods(yifu2);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				int consume = goods.getConsume();
				consume -= 1;
				if(consume != 0){
					goods.setConsume(consume);
					instance.updateGood(goods);
				}else{
					int num = goods.getNum() - 1;
					if(num != 0){
						goods.setConsume(3);
						goods.setNum(num);
						instance.updateGood(goods);
					}else{
						instance.deleteGood(goods);
					}
				}
			}
		}
		if(gongju1 != 0){
			List<Goods> goodses = instance.queryGoods(gongju1);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				int consume = goods.getConsume();
				consume -= 1;
				if(consume != 0){
					goods.setConsume(consume);
					instance.updateGood(goods);
				}else{
					int num = goods.getNum() - 1;
					if(num != 0){
						// Tools refill to 5 trips instead of clothing's 3.
						goods.setConsume(5);
						goods.setNum(num);
						instance.updateGood(goods);
					}else{
						instance.deleteGood(goods);
					}
				}
			}
		}
		if(gongju2 != 0){
			List<Goods> goodses = instance.queryGoods(gongju2);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				int consume = goods.getConsume();
				consume -= 1;
				if(consume != 0){
					goods.setConsume(consume);
					instance.updateGood(goods);
				}else{
					int num = goods.getNum() - 1;
					if(num != 0){
						goods.setConsume(5);
						goods.setNum(num);
						instance.updateGood(goods);
					}else{
						instance.deleteGood(goods);
					}
				}
			}
		}
		if(gongju3 != 0){
			List<Goods> goodses = instance.queryGoods(gongju3);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				int consume = goods.getConsume();
				consume -= 1;
				if(consume != 0){
					goods.setConsume(consume);
					instance.updateGood(goods);
				}else{
					int num = goods.getNum() - 1;
					if(num != 0){
						goods.setConsume(5);
						goods.setNum(num);
						instance.updateGood(goods);
					}else{
						instance.deleteGood(goods);
					}
				}
			}
		}
		if(gongju4 != 0){
			List<Goods> goodses = instance.queryGoods(gongju4);
			if(goodses != null && goodses.size() > 0 ){
				Goods goods = goodses.get(0);
				int consume = goods.getConsume();
				consume -= 1;
				if(consume != 0){
					goods.setConsume(consume);
					instance.updateGood(goods);
				}else{
					int num = goods.getNum() - 1;
					if(num != 0){
						goods.setConsume(5);
						goods.setNum(num);
						instance.updateGood(goods);
					}else{
						instance.deleteGood(goods);
					}
				}
			}
		}
		// Re-read because the Goods rows above were saved separately; clearing the ids detaches
		// this gear from the finished exploration.
		UserInfo userInfo = instance.queryUserinfo().get(0);
		userInfo.setFood1(0);
		userInfo.setFood2(0);
		userInfo.setYifu1(0);
		userInfo.setYifu2(0);
		userInfo.setGongju1(0);
		userInfo.setGongju2(0);
		userInfo.setGongju3(0);
		userInfo.setGongju4(0);
		instance.updateUserinfo(userInfo);
	}
	/**
	 * Shows msg in a modal dialog that only its own confirm button closes; used for limits,
	 * refunds and mail results.
	 */
	private void showdialog(String msg){
		View notice = getLayoutInflater().inflate(R.layout.exploration_notice, null);
		TextView tv_msg = (TextView) notice.findViewById(R.id.tv_2);
		tv_msg.setText(msg);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false); // 不允许点击dialog以外的区域关闭dialog
		dialog.setContentView(notice); // 加载布局
		// 展示出来
		dialog.show();
		notice.findViewById(R.id.tv_queren).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Works out an exploration's reward. Gear ids go into food, yifu and gongju lists and their
	 * prices into fanxianmoney: food in full, clothing at 1/5 and tools at 1/8, each with integer
	 * division. Example: food 30 + 20, clothing 50 + 25 = 75 gives 15, tools 40 + 40 = 80 gives
	 * 10, total 75. The stored currentBaowu stage names the gear needed for getBaowuN; otherwise
	 * the refund is paid.
	 */
	private void getCangbaotu(int food1, int food2, int yifu1, int yifu2, int gongju1, int gongju2, int gongju3, int gongju4) {
		int food1price = 0;
		int food2price = 0;
		int yifu1price = 0;
		int yifu2price = 0;
		int gongju1price = 0;
		int gongju2price = 0;
		int gongju3price = 0;
		int gongju4price = 0;
		List<Integer> food = new ArrayList<>();
		List<Integer> yifu = new ArrayList<>();
		List<Integer> gongju = new ArrayList<>();

		Goods goods;
		if (food1 != 0) {
			food.add(food1);
			List<Goods> goodses = instance.queryGoods(food1);
			// Each nonzero id must still have a Goods row; get(0) on an empty result throws
			// IndexOutOfBoundsException.
			goods = goodses.get(0);
			food1price = goods.getPrice();
		}
		if (food2 != 0) {
			food.add(food2);
			List<Goods> goodses = instance.queryGoods(food2);
			goods = goodses.get(0);
			food2price = goods.getPrice();
		}
		if (yifu1 != 0) {
			yifu.add(yifu1);
			List<Goods> goodses = instance.queryGoods(yifu1);
			goods = goodses.get(0);
			yifu1price = goods.getPrice();
		}
		if (yifu2 != 0) {
			yifu.add(yifu2);
			List<Goods> goodses = instance.queryGoods(yifu2);
			goods = goodses.get(0);
			yifu2price = goods.getPrice();
		}
		if (gongju1 != 0) {
			gongju.add(gongju1);
			List<Goods> goodses = instance.queryGoods(gongju1);
			goods = goodses.get(0);
			gongju1price = goods.getPrice();
		}
		if (gongju2 != 0) {
			gongju.add(gongju2);
			List<Goods> goodses = instance.queryGoods(gongju2);
			goods = goodses.get(0);
			gongju2price = goods.getPrice();
		}
		if (gongju3 != 0) {
			gongju.add(gongju3);
			List<Goods> goodses = instance.queryGoods(gongju3);
			goods = goodses.get(0);
			gongju3price = goods.getPrice();
		}
		if (gongju4 != 0) {
			gongju.add(gongju4);
			List<Goods> goodses = instance.queryGoods(gongju4);
			goods = goodses.get(0);
			gongju4price = goods.getPrice();
		}
		int fanxianmoney = (food1price + food2price) + (yifu1price + yifu2price) / 5
				+ (gongju1price + gongju2price + gongju3price + gongju4price) / 8;
		UserInfo userInfo = instance.queryUserinfo().get(0);
		int currentBaowu = userInfo.getCurrentBaowu();
		// Stage 0 is handled like stage 1, and a stage outside 0–8 gives nothing at all. contains
		// compares ids by value, so the required clothing and tool ids must match the gear ids
		// exactly.
		switch (currentBaowu) {
		case 1:
		case 0:
			// Stage 1: any food, clothing 6 and any tool.
			if (food.size() >= 1 && yifu.contains(6) && gongju.size() >= 1) {
				getBaowu1(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		case 2:
			// Stage 2: two food items, clothing 6 and 7, tools 16 and 17.
			if (food.size() == 2 && yifu.contains(6) && yifu.contains(7) && gongju.contains(16) && gongju.contains(17)) {
				getBaowu2(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}

			break;
		case 3:
			// Stage 3: any food, two clothing items including 10, and at least two tools including
			// 20.
			if (food.size() >= 1 && yifu.contains(10) && yifu.size() == 2 && gongju.contains(20) && gongju.size() >= 2) {
				getBaowu3(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		case 4:
			// Stage 4: any food, clothing 12, and at least two tools including 18.
			if (food.size() >= 1 && yifu.contains(12) && yifu.size() >= 1 && gongju.contains(18) && gongju.size() >= 2) {
				getBaowu4(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		case 5:
			// Stage 5: any food, two clothing items including 8, and any tool.
			if (food.size() >= 1 && yifu.contains(8) && yifu.size() == 2 && gongju.size() >= 1) {
				getBaowu5(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		case 6:
			// Stage 6: two food items, clothing 10 and 11, and all four tool slots filled
			// including 20 and 21.
			if (food.size() == 2 && yifu.contains(10) && yifu.contains(11) && gongju.contains(20) && gongju.contains(21) && gongju.size() == 4) {
				getBaowu6(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		case 7:
			// Stage 7: two food items, clothing 12 and 13, and four tools including 18 and 19.
			if (food.size() == 2 && yifu.contains(12) && yifu.contains(13) && gongju.contains(18) && gongju.contains(19) && gongju.size() >= 4) {
				getBaowu7(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		case 8:
			// Stage 8: two food items, clothing 8 and 9, and at least three tools including 22.
			if (food.size() == 2 && yifu.contains(8) && yifu.contains(9) && gongju.contains(22) && gongju.size() >= 3) {
				getBaowu8(fanxianmoney);
			}else{
				getFanxianMoney(fanxianmoney);
			}
			break;
		}
	}
	/**
	 * Stage 1 reward. If the first Baowu is already owned, the stage moves to 2 and the refund is
	 * paid. Otherwise a map number is drawn from the weighted table: 40% 1, 30% 2, 20% 3, 10% 4. A
	 * map already held pays the refund instead; a new one is marked collected, named on the
	 * overlay and the sound starts, with no coins paid.
	 */
	private void getBaowu1(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(0);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(2);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int[] array ={1,1,1,1,2,2,2,3,3,4};
				int i = random.nextInt(10);
				int thisbaowu = array[i];//宝物
				LogUtil.e("Random","i="+i +"   宝物"+thisbaowu);
				// The drawn number is looked up with queryCangbaotu and must find a row, since
				// getNum is called on the result directly.
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}
	/**
	 * Stage 2, same flow as getBaowu1 with the second Baowu (index 1) and map numbers 5–8 weighted
	 * 40/30/20/10%; an owned Baowu moves the stage to 3.
	 */
	private void getBaowu2(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(1);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(3);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int[] array ={5,5,5,5,6,6,6,7,7,8};
				int i = random.nextInt(10);
				int thisbaowu = array[i];//宝物
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}
	/**
	 * Stage 3 draws from maps 1–9 in two steps: 60% one of 1, 3, 7, 9 (15% each), 30% one of 2, 4,
	 * 6, 8 (7.5% each), 10% map 5. An owned third Baowu moves the stage to 4.
	 */
	private void getBaowu3(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(2);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(4);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int thisbaowu = 0;
				int i = random.nextInt(10);
				int j = 0;
				int[] array ={1,1,1,1,1,1,2,2,2,3};
				j = array[i];
				if(j == 1){
					int[] array11 ={1,3,7,9};
					int i1 = random.nextInt(4);
					thisbaowu = array11[i1];
				}
				if(j == 2){
					int[] array11 ={2,4,6,8};
					int i1 = random.nextInt(4);
					thisbaowu = array11[i1];
				}
				if (j == 3){
					thisbaowu = 5;
				}
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}
	/**
	 * Stage 4 draws from maps 4–12: 60% one of 4, 6, 10, 12, 30% one of 5, 7, 9, 11, 10% map 8; an
	 * owned fourth Baowu moves the stage to 5.
	 */
	private void getBaowu4(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(3);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(5);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int i = random.nextInt(10);
				int j = 0 ;
				int[] array ={1,1,1,1,1,1,2,2,2,3};
				j = array[i];
				if(j == 1){
					int[] array11 ={4,6,10,12};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				// j is reassigned inside the first branch, so these later ifs test the new value;
				// this works only because no value picked above is 2 or 3.
				if(j == 2){
					int[] array11 ={5,7,9,11};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				if (j == 3){
					j = 8;
				}
				int thisbaowu = j;
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}
	/**
	 * Stage 5 draws from maps 8–16: 60% one of 8, 10, 14, 16, 30% one of 9, 11, 13, 15, 10% map
	 * 12; an owned fifth Baowu moves the stage to 6.
	 */
	private void getBaowu5(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(4);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(6);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int i = random.nextInt(10);
				int j = 0;
				int[] array ={1,1,1,1,1,1,2,2,2,3};
				j = array[i];
				if(j == 1){
					int[] array11 ={8,10,14,16};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				// As in getBaowu4, the follow-up ifs rely on none of the picked values 8–16 being
				// 2 or 3.
				if(j == 2){
					int[] array11 ={9,11,13,15};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				if (j == 3){
					j = 12;
				}
				int thisbaowu = j;
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}

	/**
	 * Stage 6 draws from maps 1–16 in four groups: 40% one of 1, 4, 13, 16, 30% one of 2, 5, 8,
	 * 14, 20% one of 3, 9, 12, 15, 10% one of 6, 7, 10, 11, so each map has 10%, 7.5%, 5% or 2.5%.
	 * The else-if chain acts on the first draw only. An owned sixth Baowu moves the stage to 7.
	 */
	private void getBaowu6(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(5);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(7);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int i = random.nextInt(10);
				int j = 0;
				int[] array ={1,1,1,1,2,2,2,3,3,4};
				j = array[i];
				if(j == 1){
					int[] array11 ={1,4,13,16};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 2){
					int[] array11 ={2,5,8,14};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 3){
					int[] array11 ={3,9,12,15};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 4){
					int[] array11 ={6,7,10,11};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				int thisbaowu = j;
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}
	/**
	 * Stage 7 uses the same 16-map draw as getBaowu6, checked against the seventh Baowu; owning it
	 * moves the stage to 8.
	 */
	private void getBaowu7(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(6);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(8);
				instance.updateUserinfo(userInfo);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int i = random.nextInt(10);
				int j = 0;
				int[] array ={1,1,1,1,2,2,2,3,3,4};
				j = array[i];
				if(j == 1){
					int[] array11 ={1,4,13,16};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 2){
					int[] array11 ={2,5,8,14};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 3){
					int[] array11 ={3,9,12,15};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 4){
					int[] array11 ={6,7,10,11};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				int thisbaowu = j;
				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}
	/**
	 * Stage 8 uses the same draw against the eighth Baowu; the stage stays 8, so owning it only
	 * pays the refund.
	 */
	private void getBaowu8(int fanxianmoney){
		List<Baowu> baowus = instance.queryBaowu();
		if(baowus != null && baowus.size() > 0){
			Baowu baowu = baowus.get(7);
			if(baowu.getNum() > 0){//存在这个宝物
				UserInfo userInfo = instance.queryUserinfo().get(0);
				userInfo.setCurrentBaowu(8);
				getFanxianMoney(fanxianmoney);
			}else{//不存在这个宝物，获得宝物图
				// 加随机因素
				Random random = new Random();
				int i = random.nextInt(10);
				int j = 0;
				int[] array ={1,1,1,1,2,2,2,3,3,4};
				j = array[i];
				if(j == 1){
					int[] array11 ={1,4,13,16};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 2){
					int[] array11 ={2,5,8,14};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 3){
					int[] array11 ={3,9,12,15};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}else if(j == 4){
					int[] array11 ={6,7,10,11};
					int i1 = random.nextInt(4);
					j = array11[i1];
				}
				int thisbaowu = j;

				Cangbaotu cangbaotu = instance.queryCangbaotu(thisbaowu);
				//判断这个藏宝图重复的话
				if(cangbaotu.getNum() > 0){
					getFanxianMoney(fanxianmoney);
				}else {
					//只有宝物或者宝图都没有的时候/-------------------------------------------------------------------
					cangbaotu.setNum(1);
					String name = cangbaotu.getName();
					instance.updateCangbaotu(cangbaotu);
					tvcangbaotuname.setText(name);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
		}else{
			getFanxianMoney(fanxianmoney);
		}
	}

	/**
	 * Pays a random 65–95% of allmoney straight into allgold, bypassing the pool and the 500-a-day
	 * cap. i is 0–30, so j = 95 - i is 65–95. Example: allmoney 75 with i = 10 gives 75 * 85 / 100
	 * = 63 after integer division. The amount is shown in a dialog and on the gold label.
	 */
	private void getFanxianMoney(int allmoney) {
		//根据词条计算出目前的随机数
		Random random = new Random();
		int i = random.nextInt(31);
		int j = 95 - i;
		int fanxian = allmoney * j / 100;
		UserInfo userInfo = instance.queryUserinfo().get(0);
		userInfo.setAllgold(userInfo.getAllgold() + fanxian);
		instance.updateUserinfo(userInfo);
		String msg = "获取到" + fanxian + "金币";
		showdialog(msg);
		// 金币数改变
		num.setText(userInfo.getAllgold() + "");
	}
	/**
	 * Same 65–95% draw as getFanxianMoney, but the result is only logged and no gold changes.
	 */
	private void getFanxianMoneytest(int allmoney) {
		//根据词条计算出随机数---------------随机的过程测试
		Random random = new Random();
		int i = random.nextInt(31);
		int j = 95 - i;
		Log.e("test", "allmoney:" + allmoney * j / 100);
	}
	//藏宝图换宝物收集情况
	private void isgetBaowu() {
		// Checks whether the current stage's map set is complete; if so, grants that stage's
		// Baowu, resets those maps to 0, advances the stage and shows the Baowu on the overlay
		// with the sound. Stages 0/1 and 2 need four maps, 3–5 nine, 6–8 the first sixteen rows;
		// the query arguments match what getBaowuN draws per stage. The reset lets overlapping
		// ranges, such as 1–4 and 1–9, be collected again.
		UserInfo userInfo = instance.queryUserinfo().get(0);
		int currentBaowu = userInfo.getCurrentBaowu();
		switch (currentBaowu) {
		case 1:
		case 0:
			// Needs at least four rows, and each must have num exactly 1, the only nonzero value
			// the reward code stores.
			List<Cangbaotu> cangbaotus = instance.queryCangbaotu(1, 4);
			Cangbaotu cangbaotu1 = cangbaotus.get(0);
			Cangbaotu cangbaotu2 = cangbaotus.get(1);
			Cangbaotu cangbaotu3 = cangbaotus.get(2);
			Cangbaotu cangbaotu4 = cangbaotus.get(3);
			if (cangbaotu1.getNum() == 1 && cangbaotu2.getNum() == 1 && cangbaotu3.getNum() == 1 && cangbaotu4.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(0);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					// Loads the seeded asset path, e.g. baowu/01.png, into the overlay image; the
					// confirm handler later puts cang_sp back.
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1.setNum(0);
					cangbaotu2.setNum(0);
					cangbaotu3.setNum(0);
					cangbaotu4.setNum(0);
					instance.updateCangbaotu(cangbaotu1);
					instance.updateCangbaotu(cangbaotu2);
					instance.updateCangbaotu(cangbaotu3);
					instance.updateCangbaotu(cangbaotu4);
					// The next exploration now checks the next set. The overlay opened below is
					// closed by the same confirm handler, which calls this method once more and
					// finds the maps reset.
					userInfo.setCurrentBaowu(2);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}

			}
			break;
		case 2:
			List<Cangbaotu> cangbaotus2 = instance.queryCangbaotu(5, 8);
			Cangbaotu cangbaotu1_2 = cangbaotus2.get(0);
			Cangbaotu cangbaotu2_2 = cangbaotus2.get(1);
			Cangbaotu cangbaotu3_2 = cangbaotus2.get(2);
			Cangbaotu cangbaotu4_2 = cangbaotus2.get(3);
			if (cangbaotu1_2.getNum() == 1 && cangbaotu2_2.getNum() == 1 && cangbaotu3_2.getNum() == 1 && cangbaotu4_2.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(1);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_2.setNum(0);
					cangbaotu2_2.setNum(0);
					cangbaotu3_2.setNum(0);
					cangbaotu4_2.setNum(0);
					instance.updateCangbaotu(cangbaotu1_2);
					instance.updateCangbaotu(cangbaotu2_2);
					instance.updateCangbaotu(cangbaotu3_2);
					instance.updateCangbaotu(cangbaotu4_2);
					userInfo.setCurrentBaowu(3);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}

			}
			break;
		case 3:
			// Stage 3 reuses maps 1–4 together with 5–9; they were reset when the first Baowu was
			// granted, so all nine must be collected anew.
			List<Cangbaotu> cangbaotus3 = instance.queryCangbaotu(1, 9);
			Cangbaotu cangbaotu1_3 = cangbaotus3.get(0);
			Cangbaotu cangbaotu2_3 = cangbaotus3.get(1);
			Cangbaotu cangbaotu3_3 = cangbaotus3.get(2);
			Cangbaotu cangbaotu4_3 = cangbaotus3.get(3);
			Cangbaotu cangbaotu5_3 = cangbaotus3.get(4);
			Cangbaotu cangbaotu6_3 = cangbaotus3.get(5);
			Cangbaotu cangbaotu7_3 = cangbaotus3.get(6);
			Cangbaotu cangbaotu8_3 = cangbaotus3.get(7);
			Cangbaotu cangbaotu9_3 = cangbaotus3.get(8);
			if (cangbaotu1_3.getNum() == 1 && cangbaotu2_3.getNum() == 1 && cangbaotu3_3.getNum() == 1 && cangbaotu4_3.getNum() == 1 && cangbaotu5_3.getNum() == 1 && cangbaotu6_3.getNum() == 1 && cangbaotu7_3.getNum() == 1 && cangbaotu8_3.getNum() == 1 && cangbaotu9_3.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(2);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_3.setNum(0);
					cangbaotu2_3.setNum(0);
					cangbaotu3_3.setNum(0);
					cangbaotu4_3.setNum(0);
					cangbaotu5_3.setNum(0);
					cangbaotu6_3.setNum(0);
					cangbaotu7_3.setNum(0);
					cangbaotu8_3.setNum(0);
					cangbaotu9_3.setNum(0);
					instance.updateCangbaotu(cangbaotu1_3);
					instance.updateCangbaotu(cangbaotu2_3);
					instance.updateCangbaotu(cangbaotu3_3);
					instance.updateCangbaotu(cangbaotu4_3);
					instance.updateCangbaotu(cangbaotu5_3);
					instance.updateCangbaotu(cangbaotu6_3);
					instance.updateCangbaotu(cangbaotu7_3);
					instance.updateCangbaotu(cangbaotu8_3);
					instance.updateCangbaotu(cangbaotu9_3);
					userInfo.setCurrentBaowu(4);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}

			}
			break;

		case 4:
			// Stage 4 checks nine rows for maps 4–12, matching getBaowu4's draw.
			List<Cangbaotu> cangbaotus4 = instance.queryCangbaotu(4, 12);
			Cangbaotu cangbaotu1_4 = cangbaotus4.get(0);
			Cangbaotu cangbaotu2_4 = cangbaotus4.get(1);
			Cangbaotu cangbaotu3_4 = cangbaotus4.get(2);
			Cangbaotu cangbaotu4_4 = cangbaotus4.get(3);
			Cangbaotu cangbaotu5_4 = cangbaotus4.get(4);
			Cangbaotu cangbaotu6_4 = cangbaotus4.get(5);
			Cangbaotu cangbaotu7_4 = cangbaotus4.get(6);
			Cangbaotu cangbaotu8_4 = cangbaotus4.get(7);
			Cangbaotu cangbaotu9_4 = cangbaotus4.get(8);
			if (cangbaotu1_4.getNum() == 1 && cangbaotu2_4.getNum() == 1 && cangbaotu3_4.getNum() == 1 && cangbaotu4_4.getNum() == 1 && cangbaotu5_4.getNum() == 1 && cangbaotu6_4.getNum() == 1 && cangbaotu7_4.getNum() == 1 && cangbaotu8_4.getNum() == 1 && cangbaotu9_4.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(3);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_4.setNum(0);
					cangbaotu2_4.setNum(0);
					cangbaotu3_4.setNum(0);
					cangbaotu4_4.setNum(0);
					cangbaotu5_4.setNum(0);
					cangbaotu6_4.setNum(0);
					cangbaotu7_4.setNum(0);
					cangbaotu8_4.setNum(0);
					cangbaotu9_4.setNum(0);
					instance.updateCangbaotu(cangbaotu1_4);
					instance.updateCangbaotu(cangbaotu2_4);
					instance.updateCangbaotu(cangbaotu3_4);
					instance.updateCangbaotu(cangbaotu4_4);
					instance.updateCangbaotu(cangbaotu5_4);
					instance.updateCangbaotu(cangbaotu6_4);
					instance.updateCangbaotu(cangbaotu7_4);
					instance.updateCangbaotu(cangbaotu8_4);
					instance.updateCangbaotu(cangbaotu9_4);
					userInfo.setCurrentBaowu(5);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}

			}
			break;
		case 5:
			// Stage 5 checks nine rows for maps 8–16, matching getBaowu5's draw.
			List<Cangbaotu> cangbaotus5 = instance.queryCangbaotu(8, 16);
			Cangbaotu cangbaotu1_5 = cangbaotus5.get(0);
			Cangbaotu cangbaotu2_5 = cangbaotus5.get(1);
			Cangbaotu cangbaotu3_5 = cangbaotus5.get(2);
			Cangbaotu cangbaotu4_5 = cangbaotus5.get(3);
			Cangbaotu cangbaotu5_5 = cangbaotus5.get(4);
			Cangbaotu cangbaotu6_5 = cangbaotus5.get(5);
			Cangbaotu cangbaotu7_5 = cangbaotus5.get(6);
			Cangbaotu cangbaotu8_5 = cangbaotus5.get(7);
			Cangbaotu cangbaotu9_5 = cangbaotus5.get(8);
			if (cangbaotu1_5.getNum() == 1 && cangbaotu2_5.getNum() == 1 && cangbaotu3_5.getNum() == 1 && cangbaotu4_5.getNum() == 1 && cangbaotu5_5.getNum() == 1 && cangbaotu6_5.getNum() == 1 && cangbaotu7_5.getNum() == 1 && cangbaotu8_5.getNum() == 1 && cangbaotu9_5.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(4);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_5.setNum(0);
					cangbaotu2_5.setNum(0);
					cangbaotu3_5.setNum(0);
					cangbaotu4_5.setNum(0);
					cangbaotu5_5.setNum(0);
					cangbaotu6_5.setNum(0);
					cangbaotu7_5.setNum(0);
					cangbaotu8_5.setNum(0);
					cangbaotu9_5.setNum(0);
					instance.updateCangbaotu(cangbaotu1_5);
					instance.updateCangbaotu(cangbaotu2_5);
					instance.updateCangbaotu(cangbaotu3_5);
					instance.updateCangbaotu(cangbaotu4_5);
					instance.updateCangbaotu(cangbaotu5_5);
					instance.updateCangbaotu(cangbaotu6_5);
					instance.updateCangbaotu(cangbaotu7_5);
					instance.updateCangbaotu(cangbaotu8_5);
					instance.updateCangbaotu(cangbaotu9_5);
					userInfo.setCurrentBaowu(6);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}

			}
			break;
		case 6:
			// Stages 6–8 read the whole table and test its first sixteen rows, matching the 1–16
			// draw.
			List<Cangbaotu> cangbaotus6 = instance.queryCangbaotu();
			Cangbaotu cangbaotu1_6 = cangbaotus6.get(0);
			Cangbaotu cangbaotu2_6 = cangbaotus6.get(1);
			Cangbaotu cangbaotu3_6 = cangbaotus6.get(2);
			Cangbaotu cangbaotu4_6 = cangbaotus6.get(3);
			Cangbaotu cangbaotu5_6 = cangbaotus6.get(4);
			Cangbaotu cangbaotu6_6 = cangbaotus6.get(5);
			Cangbaotu cangbaotu7_6 = cangbaotus6.get(6);
			Cangbaotu cangbaotu8_6 = cangbaotus6.get(7);
			Cangbaotu cangbaotu9_6 = cangbaotus6.get(8);
			Cangbaotu cangbaotu10_6 = cangbaotus6.get(9);
			Cangbaotu cangbaotu11_6 = cangbaotus6.get(10);
			Cangbaotu cangbaotu12_6 = cangbaotus6.get(11);
			Cangbaotu cangbaotu13_6 = cangbaotus6.get(12);
			Cangbaotu cangbaotu14_6 = cangbaotus6.get(13);
			Cangbaotu cangbaotu15_6 = cangbaotus6.get(14);
			Cangbaotu cangbaotu16_6 = cangbaotus6.get(15);

			if (cangbaotu1_6.getNum() == 1 && cangbaotu2_6.getNum() == 1 && cangbaotu3_6.getNum() == 1 && cangbaotu4_6.getNum() == 1 && cangbaotu5_6.getNum() == 1 && cangbaotu6_6.getNum() == 1 && cangbaotu7_6.getNum() == 1 && cangbaotu8_6.getNum() == 1 && cangbaotu9_6.getNum() == 1&& cangbaotu10_6.getNum() == 1&& cangbaotu11_6.getNum() == 1&& cangbaotu12_6.getNum() == 1&& cangbaotu13_6.getNum() == 1&& cangbaotu14_6.getNum() == 1&& cangbaotu15_6.getNum() == 1&& cangbaotu16_6.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(5);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_6.setNum(0);
					cangbaotu2_6.setNum(0);
					cangbaotu3_6.setNum(0);
					cangbaotu4_6.setNum(0);
					cangbaotu5_6.setNum(0);
					cangbaotu6_6.setNum(0);
					cangbaotu7_6.setNum(0);
					cangbaotu8_6.setNum(0);
					cangbaotu9_6.setNum(0);
					cangbaotu10_6.setNum(0);
					cangbaotu11_6.setNum(0);
					cangbaotu12_6.setNum(0);
					cangbaotu13_6.setNum(0);
					cangbaotu14_6.setNum(0);
					cangbaotu15_6.setNum(0);
					cangbaotu16_6.setNum(0);
					instance.updateCangbaotu(cangbaotu1_6);
					instance.updateCangbaotu(cangbaotu2_6);
					instance.updateCangbaotu(cangbaotu3_6);
					instance.updateCangbaotu(cangbaotu4_6);
					instance.updateCangbaotu(cangbaotu5_6);
					instance.updateCangbaotu(cangbaotu6_6);
					instance.updateCangbaotu(cangbaotu7_6);
					instance.updateCangbaotu(cangbaotu8_6);
					instance.updateCangbaotu(cangbaotu9_6);
					instance.updateCangbaotu(cangbaotu10_6);
					instance.updateCangbaotu(cangbaotu11_6);
					instance.updateCangbaotu(cangbaotu12_6);
					instance.updateCangbaotu(cangbaotu13_6);
					instance.updateCangbaotu(cangbaotu14_6);
					instance.updateCangbaotu(cangbaotu15_6);
					instance.updateCangbaotu(cangbaotu16_6);
					userInfo.setCurrentBaowu(7);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
			break;

		case 7:
			List<Cangbaotu> cangbaotus7 = instance.queryCangbaotu();
			Cangbaotu cangbaotu1_7 = cangbaotus7.get(0);
			Cangbaotu cangbaotu2_7 = cangbaotus7.get(1);
			Cangbaotu cangbaotu3_7 = cangbaotus7.get(2);
			Cangbaotu cangbaotu4_7 = cangbaotus7.get(3);
			Cangbaotu cangbaotu5_7 = cangbaotus7.get(4);
			Cangbaotu cangbaotu6_7 = cangbaotus7.get(5);
			Cangbaotu cangbaotu7_7 = cangbaotus7.get(6);
			Cangbaotu cangbaotu8_7 = cangbaotus7.get(7);
			Cangbaotu cangbaotu9_7 = cangbaotus7.get(8);
			Cangbaotu cangbaotu10_7 = cangbaotus7.get(9);
			Cangbaotu cangbaotu11_7 = cangbaotus7.get(10);
			Cangbaotu cangbaotu12_7 = cangbaotus7.get(11);
			Cangbaotu cangbaotu13_7 = cangbaotus7.get(12);
			Cangbaotu cangbaotu14_7 = cangbaotus7.get(13);
			Cangbaotu cangbaotu15_7 = cangbaotus7.get(14);
			Cangbaotu cangbaotu16_7 = cangbaotus7.get(15);

			if (cangbaotu1_7.getNum() == 1 && cangbaotu2_7.getNum() == 1 && cangbaotu3_7.getNum() == 1 && cangbaotu4_7.getNum() == 1 && cangbaotu5_7.getNum() == 1 && cangbaotu6_7.getNum() == 1 && cangbaotu7_7.getNum() == 1 && cangbaotu8_7.getNum() == 1 && cangbaotu9_7.getNum() == 1&& cangbaotu10_7.getNum() == 1&& cangbaotu11_7.getNum() == 1&& cangbaotu12_7.getNum() == 1&& cangbaotu13_7.getNum() == 1&& cangbaotu14_7.getNum() == 1&& cangbaotu15_7.getNum() == 1&& cangbaotu16_7.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(6);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_7.setNum(0);
					cangbaotu2_7.setNum(0);
					cangbaotu3_7.setNum(0);
					cangbaotu4_7.setNum(0);
					cangbaotu5_7.setNum(0);
					cangbaotu6_7.setNum(0);
					cangbaotu7_7.setNum(0);
					cangbaotu8_7.setNum(0);
					cangbaotu9_7.setNum(0);
					cangbaotu10_7.setNum(0);
					cangbaotu11_7.setNum(0);
					cangbaotu12_7.setNum(0);
					cangbaotu13_7.setNum(0);
					cangbaotu14_7.setNum(0);
					cangbaotu15_7.setNum(0);
					cangbaotu16_7.setNum(0);
					instance.updateCangbaotu(cangbaotu1_7);
					instance.updateCangbaotu(cangbaotu2_7);
					instance.updateCangbaotu(cangbaotu3_7);
					instance.updateCangbaotu(cangbaotu4_7);
					instance.updateCangbaotu(cangbaotu5_7);
					instance.updateCangbaotu(cangbaotu6_7);
					instance.updateCangbaotu(cangbaotu7_7);
					instance.updateCangbaotu(cangbaotu8_7);
					instance.updateCangbaotu(cangbaotu9_7);
					instance.updateCangbaotu(cangbaotu10_7);
					instance.updateCangbaotu(cangbaotu11_7);
					instance.updateCangbaotu(cangbaotu12_7);
					instance.updateCangbaotu(cangbaotu13_7);
					instance.updateCangbaotu(cangbaotu14_7);
					instance.updateCangbaotu(cangbaotu15_7);
					instance.updateCangbaotu(cangbaotu16_7);
					userInfo.setCurrentBaowu(8);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
			break;
		case 8:
			List<Cangbaotu> cangbaotus8 = instance.queryCangbaotu();
			Cangbaotu cangbaotu1_8 = cangbaotus8.get(0);
			Cangbaotu cangbaotu2_8 = cangbaotus8.get(1);
			Cangbaotu cangbaotu3_8 = cangbaotus8.get(2);
			Cangbaotu cangbaotu4_8 = cangbaotus8.get(3);
			Cangbaotu cangbaotu5_8 = cangbaotus8.get(4);
			Cangbaotu cangbaotu6_8 = cangbaotus8.get(5);
			Cangbaotu cangbaotu7_8 = cangbaotus8.get(6);
			Cangbaotu cangbaotu8_8 = cangbaotus8.get(7);
			Cangbaotu cangbaotu9_8 = cangbaotus8.get(8);
			Cangbaotu cangbaotu10_8 = cangbaotus8.get(9);
			Cangbaotu cangbaotu11_8 = cangbaotus8.get(10);
			Cangbaotu cangbaotu12_8 = cangbaotus8.get(11);
			Cangbaotu cangbaotu13_8 = cangbaotus8.get(12);
			Cangbaotu cangbaotu14_8 = cangbaotus8.get(13);
			Cangbaotu cangbaotu15_8 = cangbaotus8.get(14);
			Cangbaotu cangbaotu16_8 = cangbaotus8.get(15);

			if (cangbaotu1_8.getNum() == 1 && cangbaotu2_8.getNum() == 1 && cangbaotu3_8.getNum() == 1 && cangbaotu4_8.getNum() == 1 && cangbaotu5_8.getNum() == 1 && cangbaotu6_8.getNum() == 1 && cangbaotu7_8.getNum() == 1 && cangbaotu8_8.getNum() == 1 && cangbaotu9_8.getNum() == 1&& cangbaotu10_8.getNum() == 1&& cangbaotu11_8.getNum() == 1&& cangbaotu12_8.getNum() == 1&& cangbaotu13_8.getNum() == 1&& cangbaotu14_8.getNum() == 1&& cangbaotu15_8.getNum() == 1&& cangbaotu16_8.getNum() == 1) {
				List<Baowu> baowus1 = instance.queryBaowu();
				if (baowus1 != null && baowus1.size() > 0) {
					Baowu baowu1 = baowus1.get(7);
					baowu1.setNum(1);
					//Glide加载图片
					String baowupic = baowu1.getPic();
					Glide.with(getApplicationContext()).load("file:///android_asset/" + baowupic)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.into(iv_cangbaotu);
					String name1 = baowu1.getName();
					tvcangbaotuname.setText(name1);
					tv_cangbaotu.setText("获得宝物");
					instance.updateBaowu(baowu1);
					cangbaotu1_8.setNum(0);
					cangbaotu2_8.setNum(0);
					cangbaotu3_8.setNum(0);
					cangbaotu4_8.setNum(0);
					cangbaotu5_8.setNum(0);
					cangbaotu6_8.setNum(0);
					cangbaotu7_8.setNum(0);
					cangbaotu8_8.setNum(0);
					cangbaotu9_8.setNum(0);
					cangbaotu10_8.setNum(0);
					cangbaotu11_8.setNum(0);
					cangbaotu12_8.setNum(0);
					cangbaotu13_8.setNum(0);
					cangbaotu14_8.setNum(0);
					cangbaotu15_8.setNum(0);
					cangbaotu16_8.setNum(0);
					instance.updateCangbaotu(cangbaotu1_8);
					instance.updateCangbaotu(cangbaotu2_8);
					instance.updateCangbaotu(cangbaotu3_8);
					instance.updateCangbaotu(cangbaotu4_8);
					instance.updateCangbaotu(cangbaotu5_8);
					instance.updateCangbaotu(cangbaotu6_8);
					instance.updateCangbaotu(cangbaotu7_8);
					instance.updateCangbaotu(cangbaotu8_8);
					instance.updateCangbaotu(cangbaotu9_8);
					instance.updateCangbaotu(cangbaotu10_8);
					instance.updateCangbaotu(cangbaotu11_8);
					instance.updateCangbaotu(cangbaotu12_8);
					instance.updateCangbaotu(cangbaotu13_8);
					instance.updateCangbaotu(cangbaotu14_8);
					instance.updateCangbaotu(cangbaotu15_8);
					instance.updateCangbaotu(cangbaotu16_8);
					// The stage stays 8 after the eighth Baowu is granted, so this set is checked
					// again on later confirms.
					userInfo.setCurrentBaowu(8);
					instance.updateUserinfo(userInfo);
					rl_bg.setVisibility(View.VISIBLE);
					player.start();
				}
			}
			break;

			default:
				break;
		}
	}
	/**
	 * Draws ten samples from the stage-1 weight table and logs each tally divided by 100 with a %
	 * sign; only values 1–4 can occur, so n5 to n16 always log 0.
	 */
	private void testGailv(){
		int n1=0,n2=0,n3=0,n4=0,n5=0,n6=0,n7=0,n8=0,n9=0,n10=0,n11=0,n12=0,n13=0,n14=0,n15=0,n16=0;
		int[] array ={1,1,1,1,2,2,2,3,3,4};
		Random random = new Random();
		for (int k = 0; k < 10; k++) {
			int i = random.nextInt(10);

			int thisbaowu = array[i];//宝物
			if(thisbaowu == 1){
				n1++;
			}else if(thisbaowu == 2){
				n2++;
			}else if(thisbaowu == 3){
				n3++;
			}else if(thisbaowu == 4){
				n4++;
			}else if(thisbaowu == 5){
				n5++;
			}else if(thisbaowu == 6){
				n6++;
			}else if(thisbaowu == 7){
				n7++;
			}else if(thisbaowu == 8){
				n8++;
			}else if(thisbaowu == 9){
				n9++;
			}else if(thisbaowu == 10){
				n10++;
			}else if(thisbaowu == 11){
				n11++;
			}else if(thisbaowu == 12){
				n12++;
			}else if(thisbaowu == 13){
				n13++;
			}else if(thisbaowu == 14){
				n14++;
			}else if(thisbaowu == 15){
				n15++;
			}else if(thisbaowu == 16){
				n16++;
			}
		}
		LogUtil.e("random","n1="+(n1/(double)100)+"%");
		LogUtil.e("random","n2="+(n2/(double)100)+"%");
		LogUtil.e("random","n3="+(n3/(double)100)+"%");
		LogUtil.e("random","n4="+(n4/(double)100)+"%");
		LogUtil.e("random","n5="+(n5/(double)100)+"%");
		LogUtil.e("random","n6="+(n6/(double)100)+"%");
		LogUtil.e("random","n7="+(n7/(double)100)+"%");
		LogUtil.e("random","n8="+(n8/(double)100)+"%");
		LogUtil.e("random","n9="+(n9/(double)100)+"%");
		LogUtil.e("random","n10="+(n10/(double)100)+"%");
		LogUtil.e("random","n11="+(n11/(double)100)+"%");
		LogUtil.e("random","n12="+(n12/(double)100)+"%");
		LogUtil.e("random","n13="+(n13/(double)100)+"%");
		LogUtil.e("random","n14="+(n14/(double)100)+"%");
		LogUtil.e("random","n15="+(n15/(double)100)+"%");
		LogUtil.e("random","n16="+(n16/(double)100)+"%");
	}
	/**
	 * 需要<uses-permission	android:name="android.permission.READ_PHONE_STATE"/>权限、
	 * @param context
	 * @return	返回的json字符串中可能存在mac和device_id字段，这两个字段都有可能返回为空字符串
	 */
	public static String getDeviceInfo(Context context) {
		// Uses the telephony device id when READ_PHONE_STATE is granted, otherwise the MAC
		// address, otherwise ANDROID_ID; the mac field is written as found. Any exception returns
		// null instead of the JSON.
		try{
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager)
					context.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = null;
			if(checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				device_id = tm.getDeviceId();
			}

			String mac = getMac(context);

			json.put("mac", mac);

			// TextUtils.isEmpty treats null and "" alike, so a null device id or an empty MAC both
			// fall through to the next source.
			if( TextUtils.isEmpty(device_id) ) {
				device_id = mac;
			}

			if( TextUtils.isEmpty(device_id) ) {
				device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Null context gives "". Before Android M the MAC comes from WifiManager; from M on the
	 * network interfaces are tried first and WifiManager only when that yields null or empty.
	 */
	public static String getMac(Context context) {
		String mac = "";
		if (context == null) return mac;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mac = getMacBySystemInterface(context);
		} else {
			mac = getMacByJavaAPI();
			if (TextUtils.isEmpty(mac)) {
				mac = getMacBySystemInterface(context);
			}
		}

		return mac;
	}

	@TargetApi(9)
	protected static String getMacByJavaAPI() {
		// Returns the hardware address of the first interface named wlan0 or eth0 as lower-case
		// colon-separated hex: bytes 0x0A, 0xFF become "0A:FF:", then "0A:FF", then "0a:ff". If
		// that interface has no address it returns null at once without checking the other name;
		// any Throwable also yields null.
		String netMac = null;
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = netInterfaces.nextElement();
				if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
					byte[] addr = netInterface.getHardwareAddress();
					if (addr == null || addr.length == 0) {
						return null;
					}

					StringBuilder buf = new StringBuilder();
					for (byte b : addr) {
						buf.append(String.format("%02X:", b));
					}
					if (buf.length() > 0) {
						// Drops the trailing colon left by the "%02X:" format.
						buf.deleteCharAt(buf.length() - 1);
					}

					netMac = buf.toString().toLowerCase(Locale.getDefault());
					break;
				}
			}
		} catch (Throwable e) {

		}
		return netMac;
	}

	/**
	 * Reads the MAC from the current Wi-Fi connection only when ACCESS_WIFI_STATE is granted; a
	 * null context, a missing permission or any Throwable gives "".
	 */
	private static String getMacBySystemInterface(Context context) {
		if (context == null) {
			return "";
		}
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				WifiInfo info = wifi.getConnectionInfo();
				return info.getMacAddress();
			} else {
				return "";
			}
		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * 检查是否拥有权限
	 */
	public static boolean checkPermission(Context context, String permission) {
		// From Android M, calls Context.checkSelfPermission through reflection and treats any
		// failure as not granted; earlier versions ask PackageManager about this app's own
		// package. A null context returns false.
		boolean result = false;
		if (context == null)
			return result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Class<?> clazz = Class.forName("android.content.Context");
				Method method = clazz.getMethod("checkSelfPermission",
						String.class);
				int rest = (Integer) method.invoke(context, permission);
				if (rest == PackageManager.PERMISSION_GRANTED) {
					result = true;
				} else {
					result = false;
				}
			} catch (Throwable e) {
				result = false;
			}
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * Removes one leading U+FEFF; null and strings without it come back unchanged, and no JSON
	 * parsing happens here.
	 */
	public String JSONTokener(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}
	/**
	 * Row view cache stored as each row's tag, so recycled rows skip findViewById.
	 */
	class MyHolder {
		TextView tv_title;
		TextView tv_recever;
		TextView tv_date;
		ImageView ivicon;
	}

	/**
	 * Adapter for the mail list; getItem returns null and getItemId 0, so click handling reads the
	 * backing list by position instead.
	 */
	class Myadapter extends BaseAdapter {

		private List<Mail> mails;
		/**
		 * Shared holder reassigned on every getView call and used only within the call that sets
		 * it.
		 */
		MyHolder myHolder;

		public Myadapter(List<Mail> mails) {
			this.mails = mails;
		}

		@Override
		public int getCount() {
			return mails.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// convertView is reused when the ListView supplies one, and its holder comes from the
			// tag set when it was first inflated.
			if (convertView == null) {
				// 无缓存-加载布局
				view = View.inflate(getApplicationContext(), R.layout.mail_item, null);
				myHolder = new MyHolder();
				myHolder.ivicon = (ImageView) view.findViewById(R.id.iv_icon);
				myHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				myHolder.tv_recever = (TextView) view.findViewById(R.id.tv_recever);
				myHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
				view.setTag(myHolder);
			} else {
				view = convertView;
				myHolder = (MyHolder) view.getTag();
			}
			Mail mail = mails.get(position);
			boolean isread = mail.getIsread();
			// Row icon is yidu when read and weidu when unread, set on every bind because a
			// recycled row still shows the previous mail's icon.
			if (isread) {
				myHolder.ivicon.setImageResource(R.drawable.yidu);
			} else {
				myHolder.ivicon.setImageResource(R.drawable.weidu);
			}
			myHolder.tv_title.setText(mail.getTitle());
			myHolder.tv_recever.setText("寄件人：" + mail.getRecevier());
			myHolder.tv_date.setText(mail.getDate());
			return view;
		}

	}
	/**
	 * Reward sound shared by the overlay paths; it stays null only if the constructor in
	 * initPlayer failed, and onDestroy releases it.
	 */
	MediaPlayer player = null;
	/**
	 * Prepares the cangbaotu.mp3 asset once so reward paths can call start() directly. openFd
	 * works only for assets stored uncompressed in the package. Any failure is logged and may
	 * leave the player unprepared.
	 */
	private void initPlayer(){
		AssetFileDescriptor open = null;
		try{
			player = new MediaPlayer();
			//得到asset包下的cangbaotu.mp3音频文件的访问的描述
			open = getAssets().openFd("cangbaotu.mp3");
			player.setDataSource(open.getFileDescriptor(),
					open.getStartOffset(),
					open.getLength());
			player.prepare();
			// Looping plays the sound until pause is called, which both overlay close handlers do.
			player.setLooping(true);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Closing the descriptor once setDataSource has returned is allowed by MediaPlayer,
			// which keeps its own reference to the file.
			if(open != null){
				try{
					open.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

}
