/*
 * Runs a three-step password reset in which the label on obtainBtn is the state, and each click or
 * back press branches on that label. Step one validates the phone number and posts it with the
 * device id and chosen country code, then receives a verification code. On success the single
 * input field switches to code entry and a 60-second resend countdown starts. Step two compares
 * the typed code with the received one and checks its age through DateUtils before switching the
 * field to password entry. Step three posts the MD5 of the new password with the phone and code,
 * while back moves one step back or closes the screen.
 */
package com.caltadex.fogmap;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.MD5;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.KeyboardLinearLayout;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码的界面
 *
 */
public class FindPWDActivity extends BaseActivity implements View.OnClickListener,KeyboardLinearLayout.OnKeyboardStateChangeListener  {

	private EditText phoneEdit;
	private TextView title;
	private LinearLayout back;
	private Button obtainBtn;
	private Button anewBtn;
	/**
	 * Locks the resend button for 60 seconds, ticking once per second. It starts when a code
	 * arrives and is cancelled on leaving step two or on destroy.
	 */
	private TimeCount time;
	/**
	 * Set by checkPhone in step one, sent with both requests, and put back into the field when
	 * stepping back to step one.
	 */
	private String phone;
	private CustomDialog dialog;
	/**
	 * Holds the code from the server response and is sent with the new password. It is put back
	 * into the field when stepping back from the password step.
	 */
	private String authcode = "";
	private String imei;
	private ImageView forwardImg;
	/**
	 * Counts resend requests. The resend button refuses once this reaches 8, and back resets it
	 * whenever it moves between steps.
	 */
	private int count = 0;
	/**
	 * Timestamp of the last code's arrival, built from parts 0 and 2 of DateUtils.StringData, used
	 * for the expiry check.
	 */
	private String time_authcode = "";
	/**
	 * Country dialling code sent with the code request; it defaults to 86 and is updated from the
	 * spinner.
	 */
	private String nationcode="86";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_pwd);
		imei = Config.getDeviceId(this);
		time = new TimeCount(60 * 1000, 1000);
		// Shown during each request and dismissed in every response callback.
		dialog = new CustomDialog(this, 220, 160,R.layout.dialog, R.style.MyDialogStyle);
		TextView load = (TextView) dialog.findViewById(R.id.message);
		load.setText("正在加载");
		initView();
		setspinner();
	}

	private void setspinner() {
		final String[] phonenum = getResources().getStringArray(
				R.array.country_phonenum);
		NiceSpinner niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
		List<String> dataset = new LinkedList<>(Arrays.asList(phonenum));
		niceSpinner.attachDataSource(dataset);
		 niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Splitting on "+" works like this: an entry such as "X +1" yields two parts, and
				// the trimmed second part ("1") becomes the code. An entry without exactly one
				// plus sign leaves nationcode unchanged.
				String[] nation = phonenum[position].split("\\+");
				if(nation.length == 2){
					nationcode = nation[1].trim();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		forwardImg = (ImageView) findViewById(R.id.progressimg);
		phoneEdit = (EditText) findViewById(R.id.phonenum);
		obtainBtn = (Button) findViewById(R.id.obtain);
		anewBtn = (Button) findViewById(R.id.again);
		back.setOnClickListener(this);
		obtainBtn.setOnClickListener(this);
		anewBtn.setOnClickListener(this);
		// The resend button stays hidden until a code has been received.
		anewBtn.setVisibility(View.GONE);
		Intent intent = getIntent();
		// The "name" extra sets the title, and alterPWD calls equals on the same extra after a
		// successful change, so callers are expected to supply it.
		String str = intent.getStringExtra("name");
		title.setText(str);
	}

	/**
	 * 监听返回键，处理要执行的事件
	 */
	@Override
	public void onBackPressed() {
		// Mirrors the back branch in onClick. Step one closes the screen, step two returns to
		// phone entry, and step three returns to code entry.
		if (obtainBtn.getText().equals("获取验证码")) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (obtainBtn.getText().equals("提交验证码")) {
			count = 0;
			time_authcode = "";
			phoneEdit.setText(phone);
			obtainBtn.setText("获取验证码");
			phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			anewBtn.setVisibility(View.GONE);
			time.cancel();
			forwardImg.setImageResource(R.drawable.num1);
		} else if (obtainBtn.getText().equals("修改密码")) {
			count = 0;
			time_authcode = "";
			phoneEdit.setText(authcode);
			phoneEdit.setHint("请输入验证码");
			obtainBtn.setText("提交验证码");
			phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			anewBtn.setVisibility(View.VISIBLE);
			// Returning to step two restarts the countdown from the full 60 seconds.
			time.start();
			forwardImg.setImageResource(R.drawable.num2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (obtainBtn.getText().equals("获取验证码")) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			} else if (obtainBtn.getText().equals("提交验证码")) {
				count = 0;
				time_authcode = "";
				phoneEdit.setText(phone);
				obtainBtn.setText("获取验证码");
				phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				anewBtn.setVisibility(View.GONE);
				time.cancel();
				forwardImg.setImageResource(R.drawable.num1);

			} else if (obtainBtn.getText().equals("修改密码")) {
				count = 0;
				time_authcode = "";
				phoneEdit.setText(authcode);
				phoneEdit.setHint("请输入验证码");
				obtainBtn.setText("提交验证码");
				phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				anewBtn.setVisibility(View.VISIBLE);
				time.start();
				forwardImg.setImageResource(R.drawable.num2);
			}
			break;
		case R.id.again:
			if(Config.checkNetwork(this)){
				// After 8 resends the button is greyed and further requests are refused until back
				// moves between steps.
				if (count >= 8) {
					anewBtn.setBackgroundResource(R.drawable.ashenframe);
					ToastUtil.creatToast(this, "获取验证码过于频繁，请稍后").show();
				} else {
					// false skips phone validation, reuses the phone captured in step one and
					// counts as a resend.
					obtainAuthCode(false);
				}
			}else{
				Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.obtain:
			if (obtainBtn.getText().equals("获取验证码")) {
				if(Config.checkNetwork(this)){
					obtainAuthCode(true);
				}else{
					Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}else if (obtainBtn.getText().equals("提交验证码")) {
				if (phoneEdit.getText().toString().equals("") || phoneEdit.getText().toString().length()==0) {
					ToastUtil.creatToast(this, "请输入验证码").show();
				} else {
					// A match requires the received code to be exactly 6 characters long and the
					// trimmed input to equal it.
					if (authcode.length() == 6 && phoneEdit.getText().toString().trim().equals(authcode)) {
						// Builds the current time in the same format as time_authcode so
						// getDataIntCha1 can compare the two.
						String data = DateUtils.StringData().split(",")[0] + " " + DateUtils.StringData().split(",")[2];
						//判断验证码是否超时
						int timeInt = DateUtils.getDataIntCha1(time_authcode, data);
						// A difference of 10 or more rejects the code, and the user must request a
						// new one.
						if (timeInt >= 10) {
							ToastUtil.creatToast(this, "您输入的验证码已经超时，请重新获取验证码").show();
						} else {
							// The input already equals authcode here, so authcode keeps the value
							// later sent with the new password.
							authcode = phoneEdit.getText().toString().trim();
							phoneEdit.setText("");
							phoneEdit.setHint("请设置密码，长度至少6位");
							obtainBtn.setText("修改密码");
							// Combining the password variation with the text class masks the new
							// password as it is typed.
							phoneEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
							anewBtn.setVisibility(View.GONE);
							time.cancel();
							phoneEdit.setText("");
							forwardImg.setImageResource(R.drawable.num3);
						}
					} else {
						ToastUtil.creatToast(this, "验证码错误，请重新输入").show();
					}
				}
			} else if (obtainBtn.getText().equals("修改密码")) {
				if(Config.checkNetwork(this)){
					alterPWD();
				}else{
					Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	/**
	 * 验证输入手机号是否为空及是否有效
	 */
	private boolean checkPhone() {
		phone = phoneEdit.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(phone)) {
			ToastUtil.creatToast(FindPWDActivity.this, "请输入手机号码").show();
			return false;
		} else {
			// Only numbers with country code 86 go through isMobileNO; for other countries any
			// non-empty input passes.
			if (nationcode.equals("86") && !StringUtils.isMobileNO(phone)) {
				ToastUtil.creatToast(this, "该手机号无效").show();
				 return false;	
			}
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	private void obtainAuthCode(boolean flag) {
		// true is the first request from step one and validates the phone first; false is a
		// resend.
		if (flag) {
			if (!checkPhone()) {
				return;
			}
		} else {
			count++;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", "findpass");
		params.put("imei", imei);
		params.put("nationcode",nationcode);
		HttpRestClient.post("http://api.example/user/get_verifycode", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				if (!StringUtils.isNullOrEmpty(responseString)) {
					JSONObject jsonObj;
					try {
						LogUtil.e("ContentValues", "国外手机号");
						jsonObj = new JSONObject(responseString);
						String result = jsonObj.getString("result");
						// A result of "1" means success; any other value shows the server's error
						// text.
						if (result.equals("1")) {
							JSONObject objt = jsonObj.getJSONObject("data");
							authcode = objt.getString("verifycode");
							anewBtn.setVisibility(View.VISIBLE);
							phoneEdit.setHint("请输入验证码");
							phoneEdit.setText("");
							time.start();
							obtainBtn.setText("提交验证码");
							forwardImg.setImageResource(R.drawable.num2);
							// Records when the code arrived, for the expiry check in onClick.
							time_authcode = DateUtils.StringData().split(",")[0] + " " + DateUtils.StringData().split(",")[2];
						} else {
							String error_authcode = jsonObj.getString("error");
							ToastUtil.creatToast(FindPWDActivity.this, error_authcode).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Dismissed after every success callback, including empty or unparsable bodies.
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dialog.dismiss();
				LogUtil.e("ContentValues", "国外手机号" + throwable.getMessage());
			}
		});
	}

	/**
	 * 密码修改请求
	 */
	private void alterPWD() {
		// In step three the same field holds the new password.
		String password = phoneEdit.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(password)) {
			ToastUtil.creatToast(this, "请输入密码").show();
			return;
		} else if (!StringUtils.isValidPWD(password)) {
			ToastUtil.creatToast(this, "密码格式不正确").show();
			return;
		}
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("verifycode", authcode);
		// The password is sent only as its MD5 hash, together with the verification code from step
		// two.
		params.put("password", MD5.getMD5(password));
		params.put("imei", imei);
		HttpRestClient.post("http://api.example/user/set_password", params,new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String response) {
							if (!StringUtils.isNullOrEmpty(response)) {
								JSONObject jsonObj;
								try {
									jsonObj = new JSONObject(response);
									String result = jsonObj.getString("result");
									// Both keys are read before result is checked, so a missing
									// key throws JSONException, which is logged and leaves the
									// screen in its current step.
									String error= jsonObj.getString("error");
									if(result.equals("1")){
										ToastUtil.creatToast(FindPWDActivity.this, "密码修改成功，请以新密码重新登录").show();
										// When the screen was opened to change the password, the
										// stored user is reset to logged-out defaults (uid -1,
										// level 0, area 0.0). Home is then opened with flag
										// "setting" so the user signs in again.
										if(getIntent().getStringExtra("name").equals("修改密码")){
											User mUser = new User();
											mUser.setUid("-1");
											mUser.setArea("0.0");
											mUser.setName("");
											mUser.setPhone("");
											mUser.setAvatar("");
											mUser.setLevel("0");
											mUser.setToken("");
											mUser.setDistance(0);
											mUser.setHour(0);
											mUser.setRanking("0%");
											Config.saveUser(FindPWDActivity.this,mUser);
											Config.getInstance().setUid(FindPWDActivity.this,"-1");
											Config.setLevel(FindPWDActivity.this,"0");
											Config.explorArea(FindPWDActivity.this, "0.0");
											Intent intent = new Intent(FindPWDActivity.this, HomeActivity.class);
											intent.putExtra("flag", "setting");
											startActivity(intent);
										}
										// Reached on success whichever way the screen was opened.
										finish();
										overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}else{
										ToastUtil.creatToast(FindPWDActivity.this, error).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							dialog.dismiss();
						}
					});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the button after the activity is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Each tick greys and disables the resend button and shows the seconds left; onFinish makes it
	 * blue and clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			anewBtn.setText("重新获取验证码");
			anewBtn.setBackgroundResource(R.drawable.blueframe);
			anewBtn.setTextColor(getResources().getColor(R.color.white));
			anewBtn.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			anewBtn.setClickable(false);
			anewBtn.setBackgroundResource(R.drawable.ashenframe);
			anewBtn.setTextColor(getResources().getColor(R.color.color_six));
			// Integer division gives whole seconds, so 59400 ms shows as 59.
			anewBtn.setText(millisUntilFinished / 1000 + getResources().getText(R.string.sixty_second_auto_obtain).toString());
		}

	}

	@Override
	public void onSoftKeyboardShown(boolean isShowing) {
		if(obtainBtn.getText().equals("提交验证码")){
			return;
		}
	}
}
