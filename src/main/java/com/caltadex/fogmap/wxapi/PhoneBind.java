/*
 * Drives a phone-binding screen for the signed-in account and then re-syncs that account's data.
 * The user picks a country code, requests an SMS code, enters it, and then either links the
 * account already registered to that phone or sets a password for the phone; the label of the
 * single action button shows which of these stages is active. Once the server accepts, getInfo
 * saves the returned user (unless launched with from_page HomeActivity, which opens the login
 * screen instead), getSelectCorrectUid stores a second uid, and xiazaimiwu loads the local geohash
 * set. downloadFogNew and saveDownloadFogNew then alternate page by page until a page reports no
 * rows, and update marks visited cities before either asking to import signed-out local fog or
 * opening the fog map. Network callbacks and worker threads share the fields hash, dialog,
 * phoneData, pwd, verifycode and nationcode.
 */
package com.caltadex.fogmap.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import ch.hsr.geohash.GeoHash;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.FogMapActy;
import com.caltadex.fogmap.HomeActivity;
import com.caltadex.fogmap.LoginActivity;
import com.caltadex.fogmap.MainActivity;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.backend.VisitedHelper;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.bean.ChengShiBean;
import com.caltadex.fogmap.bean.FogDownloadBean;
import com.caltadex.fogmap.bean.RespFogDownload;
import com.caltadex.fogmap.bean.RespSelectCorrectUid;
import com.caltadex.fogmap.entity.Connection;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.MD5;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.tablemanager.Connector;

/**
 * An Activity extending BaseActivity whose network handlers post back to this instance and change
 * its views and the shared dialog directly.
 */
public class PhoneBind extends BaseActivity {
    private EditText phone_bind_num, verifyedit, password;
    private Button phone_bind_next, verifybtn;
    private TextView phone_bind_prompt;
    /**
     * verifycode holds the code returned by the last result-1 code request and is compared with
     * the typed code before binding; imei is filled from Config.getDeviceId in initViews and sent
     * with each code request.
     */
    private String verifycode = "", imei = "";
    /**
     * The countdown is started only after a result-1 code request; onDestroy cancels it so that
     * its callbacks stop changing the button once the screen is gone.
     */
    private TimeCount time;
    /**
     * Filled from the connection array of a get_info response and attached to the saved User;
     * entries are appended on each successful get_info response.
     */
    private List<Connection> conn_list = new ArrayList<Connection>();
    /**
     * Holds 8-character geohash strings already stored locally for the account. xiazaimiwu clears
     * and refills it on a worker thread, and saveDownloadFogNew reads and extends it, so a point
     * whose cell is already present is not inserted again.
     */
    private HashSet<String> hash = new HashSet<String>();
    /**
     * Shared progress dialog that is shown before binding and during the sync and dismissed by
     * whichever callback ends that step; getInfo and downloadFogNew replace its message with the
     * sync text.
     */
    private CustomDialog dialog;

    private String TAG = PhoneBind.class.getSimpleName();
    /**
     * Country calling code without the plus sign. It stays 86 until the spinner reports a
     * selection, and only when it is 86 is the number checked with StringUtils.isMobileNO and
     * truncated in IsConnectionNull.
     */
    private String nationcode = "86";

    /**
     * Views and listeners must exist before setspinner runs, and every later step uses the timer
     * and dialog created in initViews.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonebind);
        initViews();

        setspinner();
    }

    /**
     * Feeds the country_phonenum string array to the spinner and keeps the same array so a
     * selected position can be mapped back to its entry, since the listener receives only the
     * index.
     */
    private void setspinner() {
        final String[] phonenum = getResources().getStringArray(R.array.country_phonenum);
        //获得控件
        NiceSpinner spinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        //创建数据源
        List<String> dataSet = new LinkedList<>(Arrays.asList(phonenum));
        //添加数据
        spinner.attachDataSource(dataSet);
        //设置选择监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Splits on a literal plus: an entry shaped like "name +44" gives two parts, and
                // nationcode becomes "44" after trim. An entry with no plus, or with more than
                // one, gives a different count and leaves the previous code in place.
                String[] ss = phonenum[position].split("\\+");
                if (ss.length == 2) {
                    nationcode = ss[1].trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * super.onBackPressed already finishes this activity. The flag then decides between simply
     * leaving (when opened from UserInfoActivity) and signing out through quit before reopening
     * HomeActivity with flag fogmap.
     */
    public void onBackPressed() {
        super.onBackPressed();
        String flag = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(flag) && flag.equals("UserInfoActivity")) {
            finish();
        } else {
            // Any other entry point, including a missing flag, treats leaving without binding as
            // signing out.
            quit();
            Intent intent = new Intent(PhoneBind.this, HomeActivity.class);
            intent.putExtra("flag", "fogmap");
            startActivity(intent);
        }
    }

    /**
     * Wires up the three-stage action button, the back arrow and the resend button; the network
     * callbacks, not this method, switch the layout sections phone_bind_input_num,
     * phone_bind_input_yanzheng and phone_bind_input_password.
     */
    private void initViews() {
        imei = Config.getDeviceId(PhoneBind.this);
        // Runs 60 s in total with 1 s ticks, so the resend button shows a seconds count falling
        // from about 60 toward 0.
        time = new TimeCount(60000, 1000);

        phone_bind_num = (EditText) findViewById(R.id.phone_bind_num);
        phone_bind_prompt = (TextView) findViewById(R.id.phone_bind_prompt);
        phone_bind_next = (Button) findViewById(R.id.phone_bind_next);

        verifybtn = (Button) findViewById(R.id.verifybtn);
        verifyedit = (EditText) findViewById(R.id.verifyedit);
        password = (EditText) findViewById(R.id.password);
        // A single dialog instance, reused for the binding wait and the sync wait; 220 and 160 are
        // passed to CustomDialog as given.
        dialog = new CustomDialog(PhoneBind.this, 220, 160, R.layout.dialog,
                R.style.MyDialogStyle);

        // 下一步的时候判断是否为空和正则
        phone_bind_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button's own label marks the stage: "下一步" requests a code, "验证信息" checks it,
                // and "完成账号绑定" sets a password. The getVerifycode and isBinding callbacks change
                // the label, so a label matching none of these makes the click do nothing.
                if (phone_bind_next.getText().toString().equals("下一步")) {
                    if (StringUtils.isNullOrEmpty(phone_bind_num.getText()
                            .toString())) {
                        Toast.makeText(PhoneBind.this, "请输入手机号", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Numbers with a code other than 86 skip the mobile-number pattern and go
                        // straight to the request.
                        if (nationcode.equals("86") && !StringUtils.isMobileNO(phone_bind_num.getText().toString())) {
                            Toast.makeText(PhoneBind.this, "手机号码无效", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The code request starts only when Config.checkNetwork reports a
                                // connection; an exception from this block is printed and the
                                // click ends without feedback.
                                if (Config.checkNetwork(PhoneBind.this)) {
                                    getVerifycode(phone_bind_num.getText().toString());
                                } else {
                                    Toast.makeText(PhoneBind.this,
                                            getString(R.string.nonetwork),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (phone_bind_next.getText().toString().equals("验证信息")) {
                    if (StringUtils.isNullOrEmpty(verifyedit.getText().toString())) {
                        Toast.makeText(PhoneBind.this, "请输入验证码",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The typed code is compared with verifycode from the last result-1
                        // response, and only on a match are the phone and that code sent to the
                        // server for binding.
                        if (!verifyedit.getText().toString().equals(verifycode)) {
                            ToastUtil.creatToast(PhoneBind.this, "验证码错误").show();
                        } else {
                            if (Config.checkNetwork(PhoneBind.this)) {
                                // Shown before the request; the success and failure handlers of
                                // isBinding both dismiss it.
                                dialog.show();
                                isBinding(phone_bind_num.getText().toString(),
                                        verifycode);
                            } else {
                                Toast.makeText(PhoneBind.this,
                                        getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (phone_bind_next.getText().toString().equals("完成账号绑定")) {
                    // Stored in the field because IsConnectionNull reads pwd instead of taking it
                    // as a parameter.
                    pwd = password.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(pwd)) {
                        ToastUtil.creatToast(PhoneBind.this, "请输入密码").show();
                    } else if (!StringUtils.isValidPWD(pwd)) {
                        ToastUtil.creatToast(PhoneBind.this, "密码格式不正确")
                                .show();
                    } else {
                        // Reached only after the password passes both the empty check and
                        // StringUtils.isValidPWD.
                        IsConnectionNull();
                    }
                }
            }
        });
        // Uses the same branching as onBackPressed, so the back arrow and the system back key end
        // the screen the same way.
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String flag = getIntent().getStringExtra("flag");
                if (!TextUtils.isEmpty(flag) && flag.equals("UserInfoActivity")) {
                    finish();
                } else {
                    quit();
                    Intent intent = new Intent(PhoneBind.this, HomeActivity.class);
                    intent.putExtra("flag", "fogmap");
                    startActivity(intent);
                }
            }
        });

        verifybtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.checkNetwork(PhoneBind.this)) {
                    // Greys the button and widens its padding while a code is requested;
                    // TimeCount.onFinish restores the drawable and padding. Unlike the action
                    // button, this path sends the number without the empty or pattern checks.
                    verifybtn.setBackgroundResource(R.drawable.ashenframe);
                    verifybtn.setPadding(40, 0, 40, 0);
                    getVerifycode(phone_bind_num.getText().toString());
                } else {
                    Toast.makeText(PhoneBind.this,
                            getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Signs the user out locally. It finishes the screen, overwrites the saved User with
     * placeholder values, clears the three third-party binding ids and names, sets uid to -1, sets
     * the fog restart flag, blanks the stored token and removes the account of each authorized
     * ShareSDK platform.
     */
    private void quit() {
        finish();
        User user = new User();
        // -1 is the uid for signed-out data; update later counts the fog dots stored under -1 to
        // decide whether to offer an import.
        user.setUid("-1");
        user.setArea("0.0");
        user.setName("");
        user.setPhone("");
        user.setAvatar("");
        user.setLevel("0");
        user.setToken("");
        user.setDistance(0);
        user.setHour(0);
        user.setRanking("0%");
        user.setQQOrigin("");
        user.setWeixinOrigin("");
        user.setSinaOrigin("");
        user.setQQName("");
        user.setSinaName("");
        user.setWeinxinName("");
        Config.saveUser(getApplicationContext(), user);
        Config.setQQBangding(PhoneBind.this,"");
        Config.setChatBangding(PhoneBind.this,"");
        Config.setSinaBangding(PhoneBind.this,"");
        Config.setQQBangdingName(PhoneBind.this,"");
        Config.setChatBangdingName(PhoneBind.this,"");
        Config.setSinaBangdingName(PhoneBind.this,"");
        // The Config instance uid is also set to -1, so it matches the saved User after sign-out.
        Config.getInstance().setUid(PhoneBind.this, "-1");
        Config.setRestartFog(PhoneBind.this, "yes");
        Config.setCurrent_user_token(PhoneBind.this, "");

        // 删除已授权平台的账号信息
        Platform[] platforms = ShareSDK.getPlatformList();
        // Only platforms whose authorization is still valid are removed, with removeAccount(true)
        // called for each one.
        for (int i = 0; i < platforms.length; i++) {
            Platform platform = platforms[i];
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
        }
    }

    // 获取验证码
    private void getVerifycode(String num) {
        // Requests an SMS code of type binding for num, together with the device id and the chosen
        // country code; the result field of the response decides which stage the screen moves to.
        RequestParams params = new RequestParams();
        params.put("phone", num);
        params.put("type", "binding");
        params.put("imei", imei);
        // nationcode is sent separately, so num goes to the server exactly as typed, without a
        // prefix.
        params.put("nationcode", nationcode);
        LogUtil.e("国外手机号111", num + "  " + imei + "   " + nationcode);
        HttpRestClient.post("http://api.example/user/get_verifycode", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String response) {
                        LogUtil.e(TAG, "国外手机号111" + statusCode);
                        try {
                            if (!StringUtils.isNullOrEmpty(response)) {
                                JSONObject object = new JSONObject(response);
                                String result = object.getString("result");
                                // On result 1 the countdown starts and the returned code is kept
                                // in verifycode. The number section is hidden, the code section is
                                // shown and focused, the prompt repeats +code and number, and the
                                // button label moves to the verification stage.
                                if (result.equals("1")) {
                                    time.start();//开启倒计时
                                    JSONObject needObject = object
                                            .getJSONObject("data");
                                    verifycode = needObject.getString("verifycode");
                                    findViewById(R.id.phone_bind_input_num)
                                            .setVisibility(View.GONE);
                                    findViewById(R.id.phone_bind_input_yanzheng)
                                            .setVisibility(View.VISIBLE);
                                    // A local lookup of the same view as the verifyedit field,
                                    // used only to move focus to it.
                                    EditText verifyedit = (EditText) findViewById(R.id.verifyedit);
                                    verifyedit.setFocusable(true);
                                    verifyedit.setFocusableInTouchMode(true);
                                    verifyedit.requestFocus();
                                    phone_bind_prompt.setText("我们已发送验证短信+" + nationcode + "  " + phone_bind_num.getText().toString());
                                    phone_bind_next.setText("验证信息");
                                }else if(result.equals("3")){
                                    findViewById(R.id.phone_bind_input_num)
                                            .setVisibility(View.GONE);
                                    findViewById(R.id.phone_bind_input_yanzheng)
                                            .setVisibility(View.VISIBLE);
                                    phone_bind_prompt.setText("我们已发送验证短信+" + nationcode + "  " + phone_bind_num.getText().toString());
                                    phone_bind_next.setText("验证信息");
                                 }else {
                                    // Any other result shows the server's error text; if the error
                                    // key is missing, the JSONException is only printed.
                                    ToastUtil.creatToast(PhoneBind.this,object.getString("error")).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // A network failure is only logged, and the screen stays on the number
                        // stage with no toast.
                        LogUtil.e(TAG, "国外手机号111" + throwable.getMessage());
                    }
                });
    }

    // 提交手机号和验证码进行绑定
    private boolean isBinding(String num, String verifycode) {
        // Sends the phone, the code and the saved user's token to bind the number; the outcome
        // arrives later in the handler below.
        RequestParams params = new RequestParams();
        params.put("phone", num);
        params.put("verifycode", verifycode);
        params.put("token", Config.getUser(PhoneBind.this).getToken());
        HttpRestClient.post("http://api.example/user/bindingphone", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String response) {
                        LogUtil.e(TAG, "444440" + response);
                        // Dismissed first, so the dialog shown by the click handler closes
                        // whatever the response body contains.
                        dialog.dismiss();
                        try {
                            if (!StringUtils.isNullOrEmpty(response)) {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("result").equals("1")) {
                                    // data is either the id of an account already registered to
                                    // this phone or empty for a new phone; IsConnection later
                                    // sends it as userid.
                                    phoneData = object.getString("data");
                                    // Non-empty data links that account through IsConnection,
                                    // while empty data switches to the password stage so that
                                    // IsConnectionNull can register the phone.
                                    if (!phoneData.equals("")) {
                                        if (Config.checkNetwork(PhoneBind.this)) {
                                            IsConnection();
                                        } else {
                                            Toast.makeText(
                                                    PhoneBind.this,
                                                    getString(R.string.nonetwork),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // 验证码正确，但手机号没被注册
                                        phone_bind_next.setText("完成账号绑定");
                                        // Hides the code section and shows the password section;
                                        // the label set just above sends the next click to the
                                        // password branch.
                                        phone_bind_prompt.setText("检测您的手机号还没有注册过,设置密码后您可以用手机登录");
                                        findViewById(
                                                R.id.phone_bind_input_yanzheng)
                                                .setVisibility(View.GONE);
                                        findViewById(
                                                R.id.phone_bind_input_password)
                                                .setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ToastUtil.creatToast(PhoneBind.this,
                                            object.getString("error")).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // A failure just closes the dialog and leaves the code stage in place, so
                        // the user can retry.
                        dialog.dismiss();
                    }
                });
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super, so later onTick or onFinish calls cannot change a button of a
        // destroyed activity.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Drives the resend countdown on verifybtn: while ticking, the button is disabled and shows a
     * seconds label; when the countdown ends, it gets back the request label, white text, the
     * shape drawable and narrow padding.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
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
            verifybtn.setClickable(false);
            // Integer division truncates, so with 59400 ms left the label reads "59秒".
            verifybtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Set by isBinding from the response data and read by IsConnection as the userid to link.
     */
    private String phoneData;
    /**
     * Trimmed password from the final stage; IsConnectionNull sends its MD5 instead of the plain
     * text.
     */
    private String pwd;

    private void phoneBindFinishDialog() {
        View phone_bind_finish_dialog = getLayoutInflater().inflate(
                R.layout.phone_bind_finish_dialog, null);
        final AlertDialog phone_bind_dialog = new AlertDialog.Builder(PhoneBind.this)
                .create();
        phone_bind_dialog.setView(phone_bind_finish_dialog);
        phone_bind_dialog.show();

        // 立即合并
        phone_bind_finish_dialog.findViewById(R.id.now_hebing)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Config.checkNetwork(PhoneBind.this)) {
                            IsConnection();
                        } else {
                            Toast.makeText(PhoneBind.this,
                                    getString(R.string.nonetwork),
                                    Toast.LENGTH_SHORT).show();
                        }
                        phone_bind_dialog.dismiss();
                        String flag=getIntent().getStringExtra("flag");
                        if(!StringUtils.isNullOrEmpty(flag)){
                            if("home".equals(flag)){
                                Intent intent_back = new Intent(PhoneBind.this,
                                        MainActivity.class);
                                startActivity(intent_back);
                            }
                        }
                        finish();
                    }
                });
        // 下次再说
        phone_bind_finish_dialog.findViewById(R.id.no_hebing)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone_bind_dialog.dismiss();
                        String flag=getIntent().getStringExtra("flag");
                        if(!StringUtils.isNullOrEmpty(flag)){
                            if("home".equals(flag)){
                                Intent intent_back = new Intent(PhoneBind.this,
                                        MainActivity.class);
                                startActivity(intent_back);
                            }
                        }
                        finish();
                    }
                });
    }

    // 关联手机号对应的账号
    private void IsConnection() {
        // Links the account id held in phoneData to the saved user's token. On result 1, getInfo
        // refreshes the user and starts the sync, and the third-login flag is set.
        RequestParams params = new RequestParams();
        params.put("userid", phoneData);
        params.put("token", Config.getUser(PhoneBind.this).getToken());
        HttpRestClient.post("http://api.example/user/connection", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String response) {
                        System.out.println(response);
                        try {
                            if (!StringUtils.isNullOrEmpty(response)) {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("result").equals("1")) {
                                    // getInfo only starts an asynchronous request or another
                                    // activity, so setThirdLogin and the toast still run right
                                    // after it.
                                    getInfo();
                                    Config.setThirdLogin(PhoneBind.this, true);
                                    Toast.makeText(PhoneBind.this,
                                            "账号绑定成功,开始同步数据，请耐心等待！",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    ToastUtil.creatToast(PhoneBind.this,
                                            object.getString("error")).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Any transport failure shows a generic network-error toast; isBinding has
                        // already dismissed the dialog.
                        Toast.makeText(getApplicationContext(), "网络错误",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 获取token等信息
    public void getInfo() {
        // When the screen was opened with from_page HomeActivity, the sync is skipped and the user
        // goes to LoginActivity. Otherwise the account info is fetched and the full sync chain
        // begins.
        if ("HomeActivity".equals(getIntent().getStringExtra("from_page"))) {
            startActivity(new Intent(PhoneBind.this, LoginActivity.class));
            finish();
        } else {
            ((TextView) dialog.findViewById(R.id.message)).setText("数据同步中...");
            dialog.show();
            RequestParams params = new RequestParams();
            // The token here comes from Config.getInstance().getToken, while the binding calls use
            // Config.getUser().getToken.
            params.put("token", Config.getInstance().getToken(PhoneBind.this));
            params.put("imei", Config.getDeviceId(PhoneBind.this));
            HttpRestClient.post("http://api.example/user/get_info", params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("result").equals("1")) {
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    // Each element becomes a Connection with userid, username and
                                    // origin, and is appended to conn_list before the User is
                                    // built.
                                    JSONArray jsonarray = jsonObject
                                            .getJSONArray("connection");
                                    if (jsonarray != null) {
                                        for (int j = 0; j < jsonarray.length(); j++) {
                                            JSONObject jsonobject = jsonarray
                                                    .getJSONObject(j);
                                            Connection connection = new Connection();
                                            connection.setUserid(jsonobject
                                                    .getString("userid"));
                                            connection.setUsername(jsonobject
                                                    .getString("username"));
                                            connection.setOrigin(jsonobject
                                                    .getString("origin"));
                                            conn_list.add(connection);
                                        }
                                    }
                                    // Only id, name, phone, avatar, area, token, connections and
                                    // ranking are set on this new User before it is saved.
                                    User user = new User();
                                    user.setUid(jsonObject.getString("userid"));
                                    user.setName(jsonObject.getString("username"));
                                    user.setPhone(jsonObject.getString("phone"));
                                    user.setAvatar(jsonObject.getString("avatar"));
                                    user.setArea((jsonObject.getString("area")));
                                    user.setToken(jsonObject.getString("token"));
                                    user.setConnection(conn_list);
                                    user.setRanking(jsonObject.getString("ranking"));
                                    // Must be saved before getSelectCorrectUid, because that call
                                    // and xiazaimiwu read the uid and token back through
                                    // Config.getUser.
                                    Config.saveUser(getApplicationContext(), user);
                                    getSelectCorrectUid();
                                } else {
                                    // A result other than 1 and a parse error both close the
                                    // dialog with a server-error toast, which ends the sync chain
                                    // here.
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "服务器错误",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "服务器错误",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            Toast.makeText(getApplicationContext(), "服务器错误",
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Registers a password for the phone on the current account. It sends the number, the MD5 of
     * pwd and the token, and on result 1 sets the third-login flag and runs getInfo.
     */
    private void IsConnectionNull() {
        RequestParams params = new RequestParams();
        String phoneNum = phone_bind_num.getText().toString();
        // With code 86, a number longer than 11 characters is cut to its first 12, so 13
        // characters become 12 while exactly 12 pass unchanged; with other codes the text is sent
        // as typed.
        if (nationcode.equals("86") && phoneNum.length() > 11) {
            phoneNum = phoneNum.substring(0, 12);
        }
        params.put("phone", phoneNum);
        // MD5.getMD5 runs on the client, so the server receives a digest instead of pwd.
        params.put("password", MD5.getMD5(pwd));
        params.put("token", Config.getUser(PhoneBind.this).getToken());
        HttpRestClient.post("http://api.example/user/init_password",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String response) {
                        try {
                            if (!StringUtils.isNullOrEmpty(response)) {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("result").equals("1")) {
                                    Config.setThirdLogin(PhoneBind.this, true);
                                    getInfo();
                                    Toast.makeText(PhoneBind.this,
                                            "账号绑定成功", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    ToastUtil.creatToast(PhoneBind.this,
                                            object.getString("error")).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        // A network failure only shows a toast; the password section stays visible
                        // so the user can retry.
                        Toast.makeText(getApplicationContext(), "网络错误",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 读取本地已有的geohash后下载迷雾
    private void xiazaimiwu(final String uid, final String token) {
        // Loads every geohash stored in the position table for uid into hash on a worker thread,
        // then switches to the UI thread to start the paged download from page 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a repeated sync does not keep cells from an earlier run.
                hash.clear();
                // A single read query runs inside a transaction. The cursor is closed before the
                // transaction is marked successful, and endTransaction runs even if the query
                // throws.
                SQLiteDatabase db = Connector.getReadableDatabase();
                db.beginTransaction();
                try {
                    Cursor cursor = db.rawQuery(
                            "select * from position where uid = ?;",
                            new String[]{uid});
                    while (cursor.moveToNext()) {
                        String geohash = cursor.getString(cursor.getColumnIndex("hash"));
                        hash.add(geohash);
                    }
                    cursor.close();
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The download sends the uid that getSelectCorrectUid stored through
                        // Config.setUid2, while the local lookup above used the uid passed in from
                        // the saved user.
                        downloadFogNew(Config.getUid2(PhoneBind.this),1);
                    }
                });
            }
        }).start();
    }

    //迷雾拉取
    private void downloadFog(final Context context, final String uid, String last, final String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("lasttime", last);
        params.put("platform", "android");
        HttpRestClient.post("http://api.example/track/fog", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        Toast.makeText(getApplicationContext(), "迷雾下载失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        if (!StringUtils.isNullOrEmpty(arg2)) {
                            try {
                                JSONObject object = new JSONObject(arg2);
                                if (object.getString("result").equals("1")) {
                                    JSONArray array = object.getJSONArray("data");
                                    if (array.length() != 0) {
                                        saveDownloadFog(context, uid, array, token);
                                    } else {
                                        dialog.dismiss();
                                        update();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    private void saveDownloadFog(final Context context, final String uid, final JSONArray array, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = Connector.getDatabase();
                db.beginTransaction();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject temp = array.getJSONObject(i);
                            double latitude = temp.getDouble("latitude");
                            double longitude = temp.getDouble("longitude");
                            String geohash = GeoHash
                                    .geoHashStringWithCharacterPrecision(latitude,
                                            longitude, 8);
                            if (hash == null || hash.size() <= 0 || !hash.contains(geohash)) {
                                if (hash != null) {
                                    hash.add(geohash);
                                }
                                String timestamp = temp.getString("timestamp");
                                db.execSQL(
                                        "insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
                                        new String[]{uid, latitude + "", longitude + "", "1",
                                                geohash, timestamp});
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        String lastTime = null;
                        try {
                            lastTime = array.getJSONObject(array.length() - 1).getString("timestamp");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Config.saveTimestamp(context, lastTime);
                        downloadFog(context, uid, lastTime, token);
                    }
                });
            }
        }).start();
    }

    //获取已点亮城市地区
    private void update() {

        // Fetches the account's lit cities, stores them through VisitedHelper and then chooses
        // between the import prompt and the fog map; downloadFogNew calls it when a page reports
        // no rows.
        User user = Config.getUser(getApplicationContext());
        RequestParams params = new RequestParams();
        params.put("token", user.getToken());
        params.put("imei", Config.getDeviceId(getApplicationContext()));
        params.put("platform", "android");
        // Shown again here because downloadFogNew dismisses the dialog just before calling update.
        dialog.show();
        HttpRestClient.post("http://api.example/achievement/lists_all", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "城市同步失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    // Dismissed on entry, so no outcome below leaves the spinner up while the next
                    // dialog or screen appears.
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(arg2)) {
                        Gson gson = new Gson();
                        ChengShiBean chengShiBean = gson.fromJson(arg2, ChengShiBean.class);
                        // Visits are written only for result 1 with non-null data and a non-empty
                        // city string; any other response goes straight on to the local-count
                        // check.
                        if (chengShiBean.getResult() == 1) {
                            ChengShiBean.DataBean data = chengShiBean.getData();
                            VisitedHelper helper = null;
                            if (data != null) {
                                helper = new VisitedHelper(getApplicationContext());
                                ArrayList<String> cities = new ArrayList<String>();
                                String data2 = data.getCity();
                                if (!TextUtils.isEmpty(data2)) {
                                    // The city string is comma-separated and each 市 is removed, so
                                    // "杭州市,拉萨" gives the list [杭州, 拉萨].
                                    String[] split = data2.split(",");
                                    for (int m = 0; m < split.length; m++) {
                                        if (split[m].contains("市")) {
                                            cities.add(split[m].replace("市", ""));
                                        } else {
                                            cities.add(split[m]);
                                        }
                                    }
                                    // Visits are stored under the saved user's uid, the one
                                    // getInfo saved.
                                    helper.addVisitsToDB(Config.getUser(getApplicationContext()).getUid(), cities);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

                // 本地未登录时的迷雾点较多时询问是否导入
                if (DBUtils.fogDotsCountQuchong("-1") > 200) {
                    // This check runs after the try, whatever the response was. The import prompt
                    // appears when DBUtils.fogDotsCountQuchong reports more than 200 for the
                    // signed-out uid -1; otherwise the fog map opens directly.
                    showDialog();
                } else {
                    goFogMapActy();
                }
            }
        });
    }


    // 弹窗询问是否导入本地数据
    private void showDialog() {
        // Reuses the merge dialog layout with a new title, text and yes/no labels.
        // setCancelable(false) means only the two buttons close it, and both end in goFogMapActy.
        View dialogView = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog, null);
        final AlertDialog jiluDialog = new AlertDialog.Builder(PhoneBind.this).create();
        jiluDialog.setCancelable(false);
        jiluDialog.setView(dialogView);
        jiluDialog.show();
        ((TextView) dialogView.findViewById(R.id.phone_bind_tishi)).setText("提示");
        ((TextView) dialogView.findViewById(R.id.phone_bind_xiangqing)).setText("是否把本地数据导入此账号？");
        Button qdbtn = (Button) dialogView.findViewById(R.id.now_hebing);
        qdbtn.setPadding(70, 10, 70, 10);
        qdbtn.setText("是");
        Button qxbtn = (Button) dialogView.findViewById(R.id.no_hebing);
        qxbtn.setPadding(70, 10, 70, 10);
        qxbtn.setText("否");
        qdbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jiluDialog.dismiss();

                // A separate progress dialog that shadows the shared field; it is created and
                // closed within this click.
                final CustomDialog dialog = new CustomDialog(PhoneBind.this, 220, 160,
                        R.layout.dialog, R.style.MyDialogStyle);
                TextView textView = (TextView) dialog.findViewById(R.id.message);
                textView.setTextSize(12f);
                textView.setText("正在导入,请稍等......");
                dialog.show();
                // 把本地数据转入当前账号
                DBUtils.transferFogDots("-1", Config.getInstance().getUid(PhoneBind.this));
                // transferFogDots moves the dots from -1 to the current uid synchronously on the
                // UI thread, so the progress dialog is dismissed right after it; the import flag
                // records the yes answer.
                Config.setDataImport(PhoneBind.this, true);
                dialog.dismiss();

                goFogMapActy();
            }
        });
        qxbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining still records the choice, as false, before the map opens.
                jiluDialog.dismiss();
                //记录用户不需要导入本地数据
                Config.setDataImport(PhoneBind.this, false);
                goFogMapActy();
            }
        });
    }

    // 查询正确的uid后下载迷雾
    private void getSelectCorrectUid() {
        // Posts the saved uid to SelectCorrectUid and, on resCode 200, stores the returned uid
        // with Config.setUid2 for downloadFogNew. It then starts xiazaimiwu with the saved user's
        // uid and token.
        OkHttpUtils.post()
                .url("http://api2.example/api/SelectCorrectUid")
                .addParams("uid", Config.getUser(getApplicationContext()).getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "网络错误",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RespSelectCorrectUid selectCorrectUid = gson.fromJson(response, RespSelectCorrectUid.class);
                        if (selectCorrectUid.getResCode() == 200) {
                            Config.setUid2(getApplicationContext(), selectCorrectUid.getUid());
                            xiazaimiwu(Config.getUser(getApplicationContext()).getUid(),
                                    Config.getUser(getApplicationContext()).getToken());
                        } else {
                            ToastUtil.bottomToast2(PhoneBind.this, "服务器异常");
                        }
                    }
                });
    }

    /**
     * Finishes before starting FogMapActy, so this screen is not left in the back stack under the
     * map.
     */
    private void goFogMapActy() {
        finish();
        Intent intent = new Intent(PhoneBind.this, FogMapActy.class);
        startActivity(intent);
    }

    /**
     * Requests one page of fog points for uid. A positive thisTotle hands the page to
     * saveDownloadFogNew, which calls back here with page + 1, so pages 1, 2, 3 and so on are
     * fetched in turn until a page reports zero and update runs.
     */
    private void downloadFogNew(final String uid, final int page) {
        ((TextView) dialog.findViewById(R.id.message)).setText("数据同步中...");
        // The chain comes back here from worker threads through runOnUiThread, so the activity may
        // already be finishing; in that case both the dialog and the request are skipped, because
        // showing a dialog for a finishing activity can fail.
        if (!isFinishing()) {
            dialog.show();
            OkHttpUtils.post()
                    .url("http://api2.example/api/FogDownload")
                    .addParams("uid", uid)
                    .addParams("page", page + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "迷雾下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                RespFogDownload fogDownloadRep = gson.fromJson(response, RespFogDownload.class);
                                if (fogDownloadRep.getResCode() == 200) {
                                    // thisTotle is the count for this page; zero or a negative
                                    // value ends the paging and hands over to update.
                                    int thisTotle = fogDownloadRep.getThisTotle();
                                    if (thisTotle <= 0) {
                                        dialog.dismiss();
                                        update();
                                    } else {
                                        List<FogDownloadBean> list = fogDownloadRep.getData();
                                        // Rows are inserted under Config.getInstance().getUid,
                                        // which can differ from the uid2 used for the request.
                                        saveDownloadFogNew(Config.getInstance().getUid(getApplicationContext()), list, page);
                                    }
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "迷雾下载失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Inserts one downloaded page into the position table on a worker thread, inside a single
     * transaction, and then requests the next page from the UI thread.
     */
    private void saveDownloadFogNew(final String uid, final List<FogDownloadBean> array, final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = Connector.getDatabase();
                db.beginTransaction();
                try {
                    for (int i = 0; i < array.size(); i++) {
                        try {
                            FogDownloadBean temp = array.get(i);
                            double latitude = temp.getLatitude();
                            double longitude = temp.getLongitude();
                            String geohash = GeoHash
                                    .geoHashStringWithCharacterPrecision(latitude,
                                            longitude, 8);
                            // Deduplicates by 8-character geohash against hash, so a point whose
                            // cell is already known from the local table or from earlier in this
                            // sync is skipped; two points of one page in the same cell insert one
                            // row. The size check lets the first point through while hash is
                            // empty.
                            if (hash == null || hash.size() <= 0 || !hash.contains(geohash)) {
                                if (hash != null) {
                                    hash.add(geohash);
                                }
                                String timestamp = temp.getTimestamp();
                                db.execSQL(
                                        "insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
                                        new String[]{uid, latitude + "", longitude + "", "1",
                                                geohash, timestamp});
                            }
                        } catch (Exception e) {
                            // A bad item is printed and skipped, so the rest of the page still
                            // commits.
                            e.printStackTrace();
                        }
                    }
                    // Marked successful after the loop, so all of the page's inserts commit
                    // together.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The next page is requested even if some items were skipped. The paging
                        // stops when the server reports an empty page or a non-200 code, when a
                        // request or parse fails, or when the activity is finishing.
                        downloadFogNew(Config.getUid2(PhoneBind.this), page + 1);
                    }
                });
            }
        }).start();
    }
}
