/*
 * Shows the user's achievements in a three-page ViewPager whose three tab buttons stay in sync
 * with it, and fetches a share image for them. The list comes from the "achievement_list"
 * serializable extra and goes straight into AccomplishVPAdapter. A tap on a tab selects its page,
 * and a swipe updates the tabs, both through reverseSelectStatus. The right title button posts the
 * user id, the device id and the platform to the share endpoint. If the result is "1" and a
 * picture URL comes back, it opens AccAndWorldShareActivity with info "成就".
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.adapter.AccomplishVPAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.entity.AccomplishShareBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.FastJsonTools;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;

import java.util.List;

import org.apache.http.Header;

public class AccomplishActivity extends Base2Activity implements View.OnClickListener{
	private LinearLayout back, right;
	private ViewPager vp_tansuo;
	private Button quanbu, yihuode, gezi_achievement;
	private AccomplishVPAdapter accomplishVPAdapter;
	private User user;
	/**
	 * Taken from the intent unchecked; it can be null if the extra is missing, and it is passed to
	 * the adapter as is.
	 */
	private List<AccomplishBean> accomplishBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accomplish);
		Intent intent = getIntent();
		accomplishBeans = (List<AccomplishBean>) intent
				.getSerializableExtra("achievement_list");
		initView();
	}
	private void initView() {
		View top = findViewById(R.id.setting_title);
		back = (LinearLayout) top.findViewById(R.id.back);
		right = (LinearLayout) top.findViewById(R.id.right);
		vp_tansuo = (ViewPager) findViewById(R.id.vp_tansuo);
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		quanbu = (Button) findViewById(R.id.all_achievement);
		yihuode = (Button) findViewById(R.id.achieved_achievement);
		gezi_achievement = (Button) findViewById(R.id.gezi_achievement);
		yihuode.setSelected(false);
		quanbu.setSelected(true);
		gezi_achievement.setSelected(false);
		quanbu.setOnClickListener(this);
		yihuode.setOnClickListener(this);
		gezi_achievement.setOnClickListener(this);
		accomplishVPAdapter = new AccomplishVPAdapter(getSupportFragmentManager(),
				accomplishBeans);
		vp_tansuo.setAdapter(accomplishVPAdapter);
		// A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
		vp_tansuo.setOffscreenPageLimit(2);
		vp_tansuo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab buttons in step with swipes as well as taps.
				reverseSelectStatus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right:
			if (Config.checkNetwork(this)) {
				getAccomplishShare();
			}else{
				Toast.makeText(this,"无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.all_achievement:
			reverseSelectStatus(0);
			vp_tansuo.setCurrentItem(0);
			break;
		// Button order differs from the field names: gezi_achievement is page 1 and
		// achieved_achievement (yihuode) is page 2.
		case R.id.gezi_achievement:
			reverseSelectStatus(1);
			vp_tansuo.setCurrentItem(1);
			break;
		case R.id.achieved_achievement:
			reverseSelectStatus(2);
			vp_tansuo.setCurrentItem(2);
			
			break;
		}
	}
	/**
	 * Selects exactly one of the three buttons for positions 0 to 2; positions 0 and 1 also log an
	 * analytics event, and any other position changes nothing.
	 */
	private void reverseSelectStatus(int position) {
		if(position==0){
			MobclickAgent.onEvent(this, "accomplish_tansuo");
			quanbu.setSelected(true);
			yihuode.setSelected(false);
			gezi_achievement.setSelected(false);
		}else if(position==1){
			MobclickAgent.onEvent(this, "accomplish_zhanling");
			quanbu.setSelected(false);
			yihuode.setSelected(false);
			gezi_achievement.setSelected(true);
		}else if(position==2){
			quanbu.setSelected(false);
			yihuode.setSelected(true);
			gezi_achievement.setSelected(false);
		}
	}
	
	private void getAccomplishShare() {
		// A new dialog is made for each request and closed in onFinish, which runs after both
		// success and failure.
		final CustomDialog dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
		dialog.show();
		TextView t=(TextView)dialog.findViewById(R.id.message);
		// The user is read at request time, so the id sent is the one stored now.
		user = Config.getUser(getApplicationContext());
		t.setText("正在加载");
		RequestParams params = new RequestParams();
		params.put("userid", user.getUid());
		params.put("imei",Config.getDeviceId(this));
		params.put("platform", "android");
		HttpRestClient.post("http://api.example/share/achievement", params, new TextHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// An empty body, an unparsed bean or missing data ends with no message; only a
				// result other than "1" shows the server's error text.
				if(!StringUtils.isNullOrEmpty(responseString)){
					AccomplishShareBean bean=FastJsonTools.parseObject(responseString, AccomplishShareBean.class);
					if(bean!=null){
						String result=bean.getResult();
						if(!StringUtils.isNullOrEmpty(result)&&result.equals("1")){
							AccomplishShareBean.AccomplishShareBeanResult data=bean.getData();
							if(data!=null){
								String picurl=data.getPicurl();
								String htmlurl=data.getHtmlurl();
								// Only picurl is required; htmlurl is passed even when empty, and
								// the share screen loads it into its web view.
								if(!StringUtils.isNullOrEmpty(picurl)){
									Intent in=new Intent(AccomplishActivity.this,AccAndWorldShareActivity.class);
									in.putExtra("info", "成就");
									in.putExtra("path", picurl);
									in.putExtra("htmlurl", htmlurl);
									AccomplishActivity.this.startActivity(in);
								}
							}
						}else{
							ToastUtil.creatToast(AccomplishActivity.this, bean.getError()).show();
						}
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(AccomplishActivity.this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Finishes with the slide animation before the default back handling.
		finish();
		AccomplishActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}	
	
}
