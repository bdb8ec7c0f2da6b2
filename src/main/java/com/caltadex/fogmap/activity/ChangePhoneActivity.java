/*
 * Walks the user through replacing the bound phone number in three stages, all driven by one
 * button whose label records the current stage: request an SMS code, check the code and submit the
 * change, then send a final notice and close. A spinner sets the country calling code that goes
 * with each code request. getVerifycode asks the user API for a code, keeps the code the server
 * returns, starts the resend countdown and swaps the input rows. isBinding then submits the number
 * and code with the user's token; when the server reports the number free, it saves it in the
 * stored user, and modifyPhone posts the closing notice.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.phone_bind_next)
	private Button phone_bind_next;
	@ViewInject(R.id.phone_bind_num)
	private EditText phone_bind_num;
	@ViewInject(R.id.phone_bind_prompt)
	private TextView phone_bind_prompt;
	@ViewInject(R.id.verifyedit)
	private EditText verifyedit;
	@ViewInject(R.id.back)
	private LinearLayout back;
	@ViewInject(R.id.verifybtn)
	private Button verifybtn;
	private String phoneData;
	private String imei = "";
	/**
	 * Resend countdown built in initVIew; cancelled in onDestroy so its callbacks stop updating
	 * the button once the activity is gone.
	 */
	private TimeCount time;
	/**
	 * Code taken from the server's reply in getVerifycode; the second stage compares the typed
	 * code with it, so it stays empty until a code request succeeds.
	 */
	private String verifycode = "";
	private User user;
	/**
	 * Calling code sent with each code request; starts at "86" and is replaced when the spinner
	 * selection changes.
	 */
	private String nationcode = "86";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebind);
		ViewUtils.inject(this);
		this.user = Config.getUser(this);
		initVIew();
		setspinner();
	}

	@Override
	protected void onDestroy() {
		// time stays null only if onCreate never reached initVIew.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void setspinner() {
		final String[] phonenum = getResources().getStringArray(R.array.country_phonenum);
		NiceSpinner niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        List<String> phoneNums = new LinkedList<>(Arrays.asList(phonenum));
        niceSpinner.attachDataSource(phoneNums);
		niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each array entry is split on '+'; an entry such as "Name +44" yields two parts
				// and the code "44", while an entry without exactly one '+' leaves the previous
				// code in place.
				String value = phonenum[position];
				String[] split = value.split("\\+");
				if (split.length == 2) {
					nationcode = split[1].trim();
					// tv_nation_code is assigned in initVIew, which onCreate runs before
					// setspinner, so it is set before any selection event.
					tv_nation_code.setText("+" + nationcode);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private TextView tv_nation_code;

	private void initVIew() {
		tv_nation_code = (TextView) findViewById(R.id.tv_nation_code);
		title.setText("更改绑定");
		imei = Config.getDeviceId(this);
		// 60 seconds in total with one tick per second; onTick shows the remaining whole seconds
		// on verifybtn.
		time = new TimeCount(60000, 1000);
		String userPhone = Config.getUser(this).getPhone();
		// Keeps the first three characters and everything from index 7 on, so an 11-digit number
		// shows 3 digits, "****", then the last 4; numbers of 8 or fewer characters are shown
		// unmasked and without the prefix text.
		if (!TextUtils.isEmpty(userPhone) && userPhone.length() > 8) {
			userPhone = "当前绑定的手机号：" + userPhone.substring(0, 3) + "****" + userPhone.substring(7, (userPhone.length()));
		}
		phone_bind_prompt.setText(userPhone);
		phone_bind_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button's text is the only record of the stage, so these strings must match
				// the labels set in getVerifycode and isBinding.
				if (phone_bind_next.getText().toString().equals("下一步")) {
					if (StringUtils.isNullOrEmpty(phone_bind_num.getText().toString())) {
						Toast.makeText(ChangePhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else if (nationcode.equals("86") && !StringUtils.isMobileNO(phone_bind_num.getText().toString())) {
						Toast.makeText(ChangePhoneActivity.this, "手机号码无效", Toast.LENGTH_SHORT).show();
					} else {
						try {
							if (Config.checkNetwork(ChangePhoneActivity.this)) {
								getVerifycode(phone_bind_num.getText().toString());

							} else {
								Toast.makeText(ChangePhoneActivity.this, getString(R.string.nonetwork),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (phone_bind_next.getText().toString().equals("验证信息")) {
					if (StringUtils.isNullOrEmpty(verifyedit.getText().toString())) {
						Toast.makeText(ChangePhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					} else if (!verifyedit.getText().toString().equals(verifycode)) {
						ToastUtil.creatToast(ChangePhoneActivity.this, "验证码错误").show();
					} else {
						// Stage two: after the typed code matches the stored one, the number and
						// code go to isBinding.
						if (Config.checkNetwork(ChangePhoneActivity.this)) {
							isBinding(phone_bind_num.getText().toString(), verifycode);
						} else {
							Toast.makeText(ChangePhoneActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (phone_bind_next.getText().toString().equals("完成账号绑定")) {
					// Stage three: the label was set by isBinding after the number was saved
					// locally.
					modifyPhone();
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		verifybtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Config.checkNetwork(ChangePhoneActivity.this)) {
					// Restyles the button before the request; TimeCount.onFinish restores the
					// original style.
					verifybtn.setBackgroundResource(R.drawable.ashenframe);
					verifybtn.setPadding(40, 0, 40, 0);
					verifybtn.setTextSize(18);
					verifybtn.setTextColor(getResources().getColor(R.color.card));
					// The resend path reuses the number field as it stands and skips the empty and
					// format checks done by the main button.
					getVerifycode(phone_bind_num.getText().toString());
				} else {
					Toast.makeText(ChangePhoneActivity.this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void modifyPhone() {
		// Any response that arrives without a transport error counts as success and closes the
		// activity; the body is not inspected.
		OkHttpUtils.post().url("http://newapi.example/api/ModifyPhoneNotice").addParams("uid", Config.getUid2(ChangePhoneActivity.this)).addParams("phone", phone_bind_num.getText().toString()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				Toast.makeText(ChangePhoneActivity.this, "账号更改绑定失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String s, int i) {
				Toast.makeText(ChangePhoneActivity.this, "账号更改绑定完成", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Result "1" with empty data means the number is free: the local user gets the new phone, the
	 * code row is hidden and the label moves to the final stage. Non-empty data means the number
	 * is already registered. Other results show the server's error text, an empty body does
	 * nothing, and JSON errors are only printed.
	 */
	private void isBinding(final String phone, String verifycode) {
		RequestParams params = new RequestParams();
		params.put("token", Config.getUser(this).getToken());
		params.put("phone", phone);
		params.put("verifycode", verifycode);
		HttpRestClient.post("http://userapi.example/user/change_phone", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.println(responseString);
				try {
					if (!StringUtils.isNullOrEmpty(responseString)) {
						JSONObject json = new JSONObject(responseString);
						if (json.getString("result").equals("1")) {
							phoneData = json.getString("data");
							if (!phoneData.equals("")) {
								Log.e("ChangePhone", "绑定手机已注定测");
								ToastUtil.creatToast(ChangePhoneActivity.this, "该手机号已被注册").show();
							} else {
								phone_bind_next.setText("完成账号绑定");
								user.setPhone(phone);
								// The user object loaded in onCreate is saved back, so later reads
								// of the stored user see the new number.
								Config.saveUser(ChangePhoneActivity.this, user);
								findViewById(R.id.phone_bind_input_yanzheng).setVisibility(View.GONE);
							}
						} else {
							ToastUtil.creatToast(ChangePhoneActivity.this, json.getString("error")).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.creatToast(ChangePhoneActivity.this, "绑定失败，请稍后重试").show();
			}
		});

	}

	/**
	 * Sends the number, type "binding", the device id and the calling code.
	 */
	private void getVerifycode(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("type", "binding");
		params.put("imei", imei);
		params.put("nationcode", nationcode);
		HttpRestClient.post("http://userapi.example/user/get_verifycode", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.e("ContentValues", "国外手机号" + responseString);
                try {
					if (!StringUtils.isNullOrEmpty(responseString)) {
						JSONObject json = new JSONObject(responseString);
						if (json.getString("result").equals("1")) {
							// On success the countdown starts, the number row is swapped for the
							// code row and the label moves to the verify stage; the returned code
							// is read last, from data.verifycode.
							time.start();
							findViewById(R.id.phone_bind_input_num).setVisibility(View.GONE);
							findViewById(R.id.phone_bind_input_yanzheng).setVisibility(View.VISIBLE);
							phone_bind_prompt.setText("我们已发送验证短信  " + phone_bind_num.getText().toString());
							phone_bind_next.setText("验证信息");
							JSONObject jsonData = json.getJSONObject("data");
							verifycode = jsonData.getString("verifycode");
						} else {
							ToastUtil.creatToast(ChangePhoneActivity.this, json.getString("error")).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request is only logged; the screen stays on its current stage.
                LogUtil.e("ContentValues", "国外手机号" + responseString);
            }
		});
	}

	/**
	 * Countdown that blocks verifybtn while it runs and restores its clickable state and style
	 * when it ends.
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to#start()
		 *            until the countdown is done and#onFinish()is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			verifybtn.setText("获取验证码");
			verifybtn.setTextSize(14);
			verifybtn.setBackgroundResource(R.drawable.shape);
			verifybtn.setTextColor(getResources().getColor(R.color.white));
			verifybtn.setPadding(10, 0, 10, 0);
			verifybtn.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickable is set to false on every tick, which keeps the button blocked for the
			// whole countdown.
			verifybtn.setClickable(false);
			verifybtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
