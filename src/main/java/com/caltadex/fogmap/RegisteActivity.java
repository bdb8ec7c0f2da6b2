/*
 * Runs the sign-up screen, where an account is made either with a phone number, password and SMS
 * code or through a QQ Zone, Sina Weibo or WeChat login from ShareSDK. For a phone sign-up,
 * getVerifycode asks the server for a code and starts the countdown, then next checks the form
 * through registe, checks yaoqingma if it was typed, and goSetupInfo hands the data to SetupInfo.
 * For a third-party sign-up, authorize asks the platform for the user's info and the result comes
 * back through onComplete and handleMessage into thirdLogin, which saves the user and starts a fog
 * download. When the download reports through update, the activity either finishes or offers to
 * move the local fog dots into the new account. All requests share the loading dialog held in the
 * field dialog.
 */
package com.caltadex.fogmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.bean.RespCheckInviteCode;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ShareTool;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.DateUtils;
import com.caltadex.fogmap.utils.DownloadUtils;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class RegisteActivity extends BaseActivity implements View.OnClickListener,
        PlatformActionListener, Handler.Callback, Observer {
    /**
     * Message codes that onCancel, onError and onComplete send through UIHandler and that
     * handleMessage switches on.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private EditText authEdit;
    private String phone,pwd;
    private String imei="";
    private CustomDialog dialog;
    /**
     * Code returned by the server for the last SMS request; registe compares the typed code with
     * this value, so it stays empty until a request succeeds.
     */
    private String verifycode="";
    private Button verifyBtn;
    /**
     * Time the last code was received, built from parts 0 and 2 of DateUtils.StringData() split on
     * commas; registe builds "now" the same way so the two strings can be compared.
     */
    private String time_authcode="";
    private TimeCount time;
    /**
     * Set to "Wechat" only by the WeChat button, so that onResume knows to close the loading
     * dialog when the user comes back.
     */
    private String from = "";
    private static final String TAG = RegisteActivity.class.getName();
    private EditText yaoqingma_tv;
    private String yaoqingma;
    private String authCode;
    /**
     * Country code picked in the spinner; it defaults to "86" and is what the next SMS request
     * sends.
     */
    private String nationcode = "86";
    /**
     * Country code in use when the last code was sent, copied from nationcode only on success.
     * registe and goSetupInfo read this one, so changing the spinner afterwards does not change
     * the number that was checked.
     */
    private String sendNationcode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Each spinner entry is split on "+" and the part after it becomes nationcode; an entry
        // such as "Name +44" gives "44". Entries that do not split into exactly two parts leave
        // the previous code in place.
        String[] phonenums = getResources().getStringArray(R.array.country_phonenum);
        NiceSpinner niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
        niceSpinner.attachDataSource(new LinkedList<>(Arrays.asList(phonenums)));
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] str = phonenums[position].split("\\+");
                if (str.length==2){
                    nationcode = str[1].trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Countdown of 60000 ms with a tick every 1000 ms, which keeps the code button locked for
        // one minute after a code is sent.
        time=new TimeCount(60000,1000);
        imei=Config.getDeviceId(this);
        // One loading dialog, 220 by 160, is reused by every request on this screen and dismissed
        // in each request's callbacks.
        dialog = new CustomDialog(this, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        TextView tv = (TextView) dialog.findViewById(R.id.message);
        tv.setText(R.string.loading);
        initView();
    }

    @Override
    public void onResume() {
        // WeChat login leaves this screen, so on return the loading dialog shown before the login
        // is closed here.
        if (from != null && !from.equals("") && from.equals("Wechat"))
            dialog.dismiss();
        super.onResume();
    }
    private void initView() {
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        phoneEdit=(EditText) findViewById(R.id.phonenum);
        pwdEdit=(EditText) findViewById(R.id.password);
        authEdit=(EditText) findViewById(R.id.verifyedit);
        verifyBtn=(Button) findViewById(R.id.verifybtn);
        yaoqingma_tv = (EditText) findViewById(R.id.yaoqingma_tv);
        Button next=(Button) findViewById(R.id.next);
        RelativeLayout qq_login=(RelativeLayout) findViewById(R.id.qqregiste);
        RelativeLayout weixin_regitse=(RelativeLayout) findViewById(R.id.weixinregiste);
        RelativeLayout weibo_registe=(RelativeLayout) findViewById(R.id.weiboregiste);
        back.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        next.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        weixin_regitse.setOnClickListener(this);
        weibo_registe.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Platform plat = null;
        switch (v.getId()) {
            case R.id.back:
                Intent backIntent = new Intent(RegisteActivity.this, HomeActivity.class);
                backIntent.putExtra("flag", "me");
                startActivity(backIntent);
                RegisteActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                break;
            case R.id.next:
                if (Config.checkNetwork(RegisteActivity.this)) {
                    next();
                } else {
                    Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qqregiste:
                try {
                    if (Config.checkNetwork(RegisteActivity.this)) {
                        dialog.show();
                        plat = ShareSDK.getPlatform(QZone.NAME);
                        if (plat.isAuthValid()) {
                            thirdLogin(plat, plat.getName());
                            return;
                        }
                        authorize(plat);
                    } else {
                        Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.verifybtn:
                try {
                    if (Config.checkNetwork(RegisteActivity.this)) {
                        getVerifycode();
                    } else {
                        Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.weiboregiste:
                try {
                    if (Config.checkNetwork(RegisteActivity.this)) {
                        dialog.show();
                        plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                        if (plat.isAuthValid()) {
                            thirdLogin(plat, plat.getName());
                            return;
                        }
                        authorize(plat);
                    } else {
                        Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.weixinregiste:
                try {
                    // WeChat is checked first: if it is not installed, a toast is shown and
                    // neither the dialog nor the login is started.
                    if (!ShareTool.isAvilibleWechat(this, "YOUR_WECHAT_APP_ID")) {
                        Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Config.checkNetwork(RegisteActivity.this)) {
                            dialog.show();
                            from = "Wechat";
                            plat = ShareSDK.getPlatform(Wechat.NAME);
                            if (plat.isAuthValid()) {
                                thirdLogin(plat, plat.getName());
                                return;
                            }
                            authorize(plat);
                        } else {
                            Toast.makeText(this, getString(R.string.nonetwork),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
    /**
     * Checks the phone form in order (phone, password, code, then code age) and stops at the first
     * failure with a toast. The mainland mobile format is only enforced when the code was sent
     * with "86"; if no code has been sent, sendNationcode is empty and the check is skipped, but
     * the code comparison then fails.
     */
    private boolean  registe(){
        phone=phoneEdit.getText().toString().trim();
        if(StringUtils.isNullOrEmpty(phone)){
            ToastUtil.creatToast(this, getString(R.string.input_phone)).show();
            return false;
        }else {
           if(sendNationcode.equals("86")) {
               if (!StringUtils.isMobileNO(phone)) {
                   ToastUtil.creatToast(this, "该手机号无效").show();
                   return false;
               }
           }
        }
        pwd=pwdEdit.getText().toString().trim();
        if(StringUtils.isNullOrEmpty(pwd)){
            ToastUtil.creatToast(this, "请输入密码").show();
            return false;
        }else {
            if(!StringUtils.isValidPWD(pwd)){
                ToastUtil.creatToast(this, "密码格式不正确").show();
                return false;
            }
        }
        authCode=authEdit.getText().toString().trim();
        if(StringUtils.isNullOrEmpty(authCode)){
            ToastUtil.creatToast(this, "请输入验证码").show();
            return false;
        }else{
            // The typed code must equal exactly the verifycode that the server returned, so a code
            // typed before any successful request is always rejected.
            if(!authCode.equals(verifycode)){
                ToastUtil.creatToast(this, "验证码错误").show();
                return false;
            }
        }
        String now=DateUtils.StringData().split(",")[0]+" "+DateUtils.StringData().split(",")[2];
        // A difference of 10 or more, as computed by DateUtils.getDataIntCha1 between the time the
        // code was received and now, counts as an expired code.
        if(DateUtils.getDataIntCha1(time_authcode,now)>=10){
            ToastUtil.creatToast(this, "您输入的验证码已经超时，请重新获取验证码").show();
            return false;
        }
        return true;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                dialog.dismiss();
                Toast.makeText(RegisteActivity.this, "授权取消", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MSG_AUTH_ERROR:
                dialog.dismiss();
                Toast.makeText(RegisteActivity.this, "授权错误", Toast.LENGTH_SHORT)
                        .show();
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(RegisteActivity.this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
                // onComplete packs the platform at index 0 and its user-info map at index 1.
                Object[] objs = (Object[]) msg.obj;
                Platform pf = (Platform) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                Config.debug(TAG, pf.getName());
                thirdLogin(pf, pf.getName());
                break;
        }
        return false;
    }
    @Override
    public void onCancel(Platform arg0, int arg1) {
        // 取消操作
        if (arg1 == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Platform pform, int action,
                           HashMap<String, Object> res) {
        // Logs every field in the user-info map, then sends the platform and the map to
        // handleMessage as one message.
        if (action == Platform.ACTION_USER_INFOR) {
            // 成功操作
            for (String key : res.keySet()) {
                Config.debug(TAG, key + "/" + res.get(key).toString());
            }
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { pform, res };
            UIHandler.sendMessage(msg, this);
        }
    }
    @Override
    public void onError(Platform arg0, int action, Throwable arg2) {
        // 错误操作
        if (action == Platform.ACTION_USER_INFOR) {
            // Removes the platform's stored account so that the next tap fails isAuthValid and
            // runs the login again instead of reusing it.
            arg0.removeAccount(true);
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        arg2.printStackTrace();
    }
    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish do not touch verifyBtn after the screen is
        // gone.
        time.cancel();
        super.onDestroy();
    }
    /**
     * Asks for an SMS code after the user confirms the number, shown as "+" nationcode and the
     * phone. The local phone variable shadows the field, and the click listener's dialog parameter
     * hides the loading dialog field, so that field is reached through
     * RegisteActivity.this.dialog.
     */
    private void getVerifycode(){
        final String phone=phoneEdit.getText().toString().trim();
        if(StringUtils.isNullOrEmpty(phone)){
            ToastUtil.creatToast(this, getString(R.string.input_phone)).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.customAlertDialog);
        builder.setMessage("我们将发送验证码短信到这个号码：\r\n+"+ nationcode + "  " + phone);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RegisteActivity.this.dialog.show();
                RequestParams param=new RequestParams();
                param.put("phone", phone);
                param.put("type", "reg");
                param.put("imei",imei);
                param.put("nationcode",nationcode);
                LogUtil.e(TAG,"国外手机号phone="+phone+"    type=reg    nationcode="+nationcode);
                HttpRestClient.post("http://api.example/user/get_verifycode",param,new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,String response) {
                        try {
                            if(!StringUtils.isNullOrEmpty(response)){
                                JSONObject json=new JSONObject(response);
                                String result=json.getString("result");
                                // A result of "1" is the only success: it locks the button through
                                // the countdown, keeps the returned code and records both the
                                // country code and the receive time for registe. Any other result
                                // shows the server's error text.
                                if(result.equals("1")){
                                    time.start();
                                    JSONObject js=json.getJSONObject("data");
                                    verifycode=js.getString("verifycode");
                                    sendNationcode = nationcode;
                                    time_authcode=DateUtils.StringData().split(",")[0]+" "+DateUtils.StringData().split(",")[2];
                                }else {
                                    ToastUtil.creatToast(RegisteActivity.this, json.getString("error")).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes the loading dialog whether the result is success, a server error,
                        // an empty body or JSON that fails to parse.
                        RegisteActivity.this.dialog.dismiss();
                    }
                    @Override
                    public void onFailure(int i, Header[] headers, String s,Throwable arg3) {
                        RegisteActivity.this.dialog.dismiss();
                        LogUtil.e(TAG,arg3.getMessage());
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /*注册下一步*/
    private void next(){
        if(registe()){
            yaoqingma = "";
            if (yaoqingma_tv.getText()==null || yaoqingma_tv.getText().toString().trim().length() ==0){
                goSetupInfo();
            }else {
                yaoqingma = yaoqingma_tv.getText().toString().trim();
                checkInviteCode();
            }
        }
    }

    /**
     * Passes the checked form to SetupInfo and closes this screen. The country code sent is
     * sendNationcode, and flag and home_setting are copied from the intent that opened this
     * screen. yaoqingma is empty when none was typed.
     */
    private void goSetupInfo() {
        Intent intent = new Intent(RegisteActivity.this,SetupInfo.class);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        intent.putExtra("nationcode", sendNationcode);
        intent.putExtra("verify", authCode);
        intent.putExtra("flag",getIntent().getStringExtra("flag"));
        intent.putExtra("home_setting",getIntent().getStringExtra("home_setting"));
        intent.putExtra("yaoqingma",yaoqingma);
        startActivity(intent);
        RegisteActivity.this.finish();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Sends yaoqingma as the inviteCode query parameter. SetupInfo opens only when resCode is 200
     * and status is 1. Status other than 1 means a rejected code, and any other resCode shows a
     * server error. A body that Gson cannot parse is caught and only logged.
     */
    private void checkInviteCode() {
        OkHttpUtils
                .get()
                .url("http://newapi.example/api/CheckInviteCode")
                .addParams("inviteCode",yaoqingma)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(RegisteActivity.this, "服务器异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            RespCheckInviteCode respCheckInviteCode = new Gson().fromJson(response,RespCheckInviteCode.class);
                            if (respCheckInviteCode.getResCode() == 200){
                                if (respCheckInviteCode.getStatus() == 1){
                                    goSetupInfo();
                                }else {
                                    ToastUtil.creatToast(RegisteActivity.this, "邀请码错误").show();
                                }
                            }else {
                                ToastUtil.bottomToast2(RegisteActivity.this, "服务器异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /*第三方授权登录*/
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }
    /*第三方登陆请求参数*/
    private void thirdLogin(final Platform plat, final String from) {
        RequestParams params=new RequestParams();
        params.put("uniqueid", plat.getDb().getUserId());
        params.put("username", plat.getDb().getUserName());
        params.put("from", from);
        params.put("imei", imei);
        params.put("platform", "android");
        params.put("avatar", plat.getDb().getUserIcon());
        HttpRestClient.post("http://api.example/user/out_login", params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {
                if(!StringUtils.isNullOrEmpty(responseString)){
                    try {
                        JSONObject json=new JSONObject(responseString);
                        String result=json.getString("result");
                        // The error field is read before result is checked, so a response without
                        // it goes to the JSONException branch even when it succeeded.
                        String error=json.getString("error");
                        if(result.equals("1")){
                            Intent intent=new Intent();
                            JSONObject data=json.getJSONObject("data");
                            User user=new User();
                            user.setUid(data.getString("userid"));
                            user.setArea(data.getString("area"));
                            user.setName(data.getString("username"));
                            user.setPhone(data.getString("phone"));
                            user.setAvatar(data.getString("avatar"));
                            user.setLevel(data.getString("level"));
                            user.setToken(data.getString("token"));
                            user.setRanking(data.getString("ranking"));
                            // Saves the user and its related values through Config before any
                            // navigation, so FogMapActy or the caller reads the new account.
                            Config.saveUser(RegisteActivity.this, user);
                            Config.getInstance().setData(RegisteActivity.this, data.getString("regdate"),data.getString("userid"));
                            Config.setLevel(RegisteActivity.this, data.getString("level"));
                            Config.explorArea(RegisteActivity.this, data.getString("area"));
                            Config.getInstance().setUid(RegisteActivity.this, data.getString("userid"));
                            Config.setRestartFog(RegisteActivity.this, "yes");
                            // A flag of "home", or "login" with a home_setting other than
                            // "setting", opens FogMapActy. "login" with home_setting "setting"
                            // only sets RESULT_OK for the caller. Any other flag does neither.
                            if(getIntent().getStringExtra("flag").equals("home")||(getIntent().getStringExtra("flag").equals("login")&&!getIntent().getStringExtra("home_setting").equals("setting"))){
                                intent.setClass(RegisteActivity.this, FogMapActy.class);
                                startActivity(intent);
                            }else if(getIntent().getStringExtra("flag").equals("login")&&getIntent().getStringExtra("home_setting").equals("setting")){
                                setResult(RESULT_OK);
                            }
                            // This activity observes the download so update runs when it ends.
                            // Only positions newer than the last stored Position are asked for,
                            // and "0" is used when none is stored.
                            DownloadUtils downloadUtils = new DownloadUtils();
                            downloadUtils.addObserver(RegisteActivity.this);
                            String api_token = Config.getUser(RegisteActivity.this).getToken();
                            String latest_timestamp = "0";
                            Position position = DataSupport.findLast(Position.class);
                            if (position !=null){
                               latest_timestamp = position.getTimestamp();
                            }
                            downloadUtils.downloadFog(RegisteActivity.this, Config.getInstance().getUid(RegisteActivity.this),latest_timestamp,api_token);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }else {
                            ToastUtil.creatToast(RegisteActivity.this, error).show();
                        }
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }else {
                    dialog.dismiss();
                }
            }
            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
                dialog.dismiss();
                Toast.makeText(RegisteActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (getIntent().getStringExtra("flag").equals("home")){
            intent.setClass(this, HomeActivity.class);
        }else if (getIntent().getStringExtra("flag").equals("login")){
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("flag", getIntent().getStringExtra("home_setting"));
        }
        startActivity(intent);
        RegisteActivity.this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Controls verifyBtn while a code is pending: each tick greys out the button and shows the
     * seconds left, for example 59999 ms shows 59, and onFinish restores its look and makes it
     * clickable again.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            verifyBtn.setBackgroundResource(R.drawable.blueframe);
            verifyBtn.setPadding(10, 10, 10, 10);
            verifyBtn.setTextColor(getResources().getColor(R.color.white));
            verifyBtn.setText("获取验证码");
            verifyBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyBtn.setBackgroundResource(R.drawable.ashenframe);
            verifyBtn.setTextColor(getResources().getColor(R.color.card));
            verifyBtn.setPadding(10, 10, 10, 10);
            verifyBtn.setClickable(false);
            verifyBtn.setText(millisUntilFinished/1000+"秒后重新发送");
        }
    }

    /**
     * 观察者引发的数据合并操作
     *
     * @param observable
     * @param arg
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Called when DownloadUtils notifies its observers. It removes every observer so a later
        // notice does not run this again, then counts the fog dots stored under "-1" with
        // DBUtils.fogDotsCountQuchong. More than 200 offers to merge them into the new account;
        // 200 or fewer just finishes the screen.
        dialog.dismiss();
        //反注册当前类到观察者列表
        observable.deleteObservers();
        long num = DBUtils.fogDotsCountQuchong("-1");
        if (num > 200) {
            showDialog();
        } else {
            this.finish();
        }
    }

    /**
     * Asks whether the fog dots stored under "-1" should be moved to the logged-in uid. Both
     * answers mark the data import as done in Config and finish the screen, so the question is
     * answered once either way. Only the "yes" button moves the data.
     */
    private void showDialog(){
        View dialog = getLayoutInflater().inflate(R.layout.phone_bind_finish_dialog, null);
        final AlertDialog jiluDialog = new AlertDialog.Builder(this).create();
        jiluDialog.setView(dialog);
        jiluDialog.show();

        TextView phone_bind_tishi = (TextView) dialog.findViewById(R.id.phone_bind_tishi);
        phone_bind_tishi.setText("提示");
        TextView phone_bind_xiangqing = (TextView) dialog.findViewById(R.id.phone_bind_xiangqing);
        phone_bind_xiangqing.setText("是否把本地数据导入此账号？");
        Button shoudong_hebing = (Button) dialog.findViewById(R.id.now_hebing);
        shoudong_hebing.setPadding(70,10,70,10);
        shoudong_hebing.setText("是");
        Button zidong_hebing = (Button) dialog.findViewById(R.id.no_hebing);
        zidong_hebing.setPadding(70,10,70,10);
        zidong_hebing.setText("否");
        shoudong_hebing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiluDialog.dismiss();
                String uid = Config.getInstance().getUid(RegisteActivity.this);
                final CustomDialog dialogmenu = new CustomDialog(RegisteActivity.this, 220,160,R.layout.dialog,R.style.MyDialogStyle);
                TextView tv = (TextView) dialogmenu.findViewById(R.id.message);
                tv.setTextSize(12);
                tv.setText("正在导入,请稍等......");
                dialogmenu.show();

                // Moves the dots from "-1" to the current uid before the import flag is set, so
                // the flag is only recorded after the move call returns.
                DBUtils.transferFogDots("-1", Config.getInstance().getUid(RegisteActivity.this));
                Config.setDataImport(RegisteActivity.this, true);
                dialogmenu.dismiss();
                RegisteActivity.this.finish();
            }
        });
        zidong_hebing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiluDialog.dismiss();
                Config.setDataImport(RegisteActivity.this, true);
                RegisteActivity.this.finish();
            }
        });
    }
}
