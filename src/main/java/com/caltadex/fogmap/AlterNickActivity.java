/*
 * Lets the user change their nickname. When the device is online, tapping the right title button
 * runs checkNick, which rejects an empty or invalid name locally and otherwise asks the server
 * whether the name is acceptable. Only if that result is not "0" does alterNick submit the name
 * with the user's token. On a "1" result, alterNick saves a copy of the stored User with the new
 * name, calls notifyNet and closes the screen. The loading dialog shown in checkNick is dismissed
 * on every response path of both requests.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterNickActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, back, right;
    private EditText nickEdit;
    private ImageView clearImg;
    private CustomDialog dialog;
    /**
     * Device id, sent as "imei" with both requests.
     */
    private String imei;

    private static final String TAG = AlterNickActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alternick);
        imei = Config.getDeviceId(this);
        dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText("正在加载");
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        nickEdit = (EditText) findViewById(R.id.nickname);
        clearImg = (ImageView) findViewById(R.id.clear);
        title.setText(R.string.nick);
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        // The current name appears only as a hint, so the field starts empty and submitting it
        // untouched hits the empty-name check.
        nickEdit.setHint(Config.getUser(this).getName());
        nickEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text comes and goes.
                if (s.length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.right:
                if (Config.checkNetwork(this)) {
                    checkNick();
                } else {
                    Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.clear:
                nickEdit.getText().clear();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    public void checkNick() {
        Config.debug(TAG, nickEdit.getText().toString());
        final String newNick = nickEdit.getText().toString();
        if (StringUtils.isNullOrEmpty(newNick)) {
            ToastUtil.creatToast(this, "请输入昵称").show();
            return;
        }
        // The toast tells the user what isValidName expects: 4 to 16 characters.
        if (!StringUtils.isValidName(newNick)) {
            ToastUtil.creatToast(this, "请输入4至16个字符的昵称").show();
            return;
        }
        // The dialog stays up across both requests; if the check passes, alterNick's handler
        // dismisses it.
        dialog.show();

        RequestParams params = new RequestParams();
        params.put("username", newNick);
        params.put("imei", imei);
        // A "result" of "0" means the name is rejected, with the reason in "error"; any other
        // value goes on to alterNick.
        HttpRestClient.post("http://api.mapapp.example/user/check_username", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Config.debug(TAG, responseString);
                if (!StringUtils.isNullOrEmpty(responseString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String result = jsonObject.getString("result");
                        if (result.equals("0")) {
                            ToastUtil.creatToast(AlterNickActivity.this, jsonObject.getString("error")).show();
                            dialog.dismiss();
                        } else {
                            alterNick();
                        }
                    } catch (JSONException e) {
                        // Bad JSON or a missing "result" only closes the dialog, with no message
                        // to the user.
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                ToastUtil.creatToast(AlterNickActivity.this, "无法连接到网络，请稍后再试").show();
            }
        });

    }

    private void alterNick() {
        final String newNick = nickEdit.getText().toString();

        RequestParams params = new RequestParams();
        // The stored token identifies whose record the server changes.
        params.put("token", Config.getUser(this).getToken());
        params.put("username", newNick);
        params.put("imei", imei);
        HttpRestClient.post("http://api.mapapp.example/user/set_info", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Config.debug("", responseString);
                if (!StringUtils.isNullOrEmpty(responseString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String result = jsonObject.getString("result");
                        // "error" is read before the result is checked, so a response without it
                        // lands in the catch even when "result" is "1", and nothing is saved.
                        String error = jsonObject.getString("error");
                        if (result.equals("1")) {
                            // notifyNet is asynchronous and only logs its outcome, so it neither
                            // delays nor blocks saving the new user.
                            notifyNet();
                            User user = Config.getUser(AlterNickActivity.this);
                            // Copies each listed field of the stored user and replaces only the
                            // name, so later Config.getUser calls return the new nickname.
                            User newUser = new User();
                            newUser.setAvatar(user.getAvatar());
                            newUser.setUid(user.getUid());
                            newUser.setArea(user.getArea());
                            newUser.setName(newNick);
                            newUser.setPhone(user.getPhone());
                            newUser.setLevel(user.getLevel());
                            newUser.setToken(user.getToken());
                            newUser.setDistance(user.getDistance());
                            newUser.setHour(user.getHour());
                            newUser.setRanking(user.getRanking());
                            Config.saveUser(AlterNickActivity.this, newUser);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            ToastUtil.creatToast(AlterNickActivity.this, error).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Unlike checkNick's failure path, this one shows no toast and only closes the
                // dialog.
                dialog.dismiss();
            }
        });

    }

    private void notifyNet() {
        // Tells the second API that the profile changed, keyed by getUid2; its errors and
        // responses are only logged.
        OkHttpUtils.get()
                .url("http://newapi.mapapp.example//api/ChangeAvatarAlready")
                .addParams("uid", Config.getUid2(this))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, "通知服务器更新     " + response);
                    }
                });
    }
}
