/*
 * Older feedback form. It checks the text and the network state, then posts the content with the
 * user's token, device id and platform through HttpRestClient while a modal "submitting" dialog is
 * shown. The "result" field of the JSON reply decides the outcome: "1" shows a thank-you toast and
 * closes the screen, and anything else shows a failure toast. onFinish dismisses the dialog once
 * the request completes. Back navigation uses the right-push animation.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.HttpRestClient;
import com.caltadex.fogmap.utils.StringUtils;
import com.caltadex.fogmap.view.CustomDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 意见反馈（旧设置页打开）：写内容后提交。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView titleName;
    private EditText et_feedback;
    private Button btn_feedback_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init() {
        View titleView = findViewById(R.id.setting_title);
        back = (LinearLayout) titleView.findViewById(R.id.back);
        titleName = (TextView) titleView.findViewById(R.id.title);
        titleName.setText("意见反馈");
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        btn_feedback_commit = (Button) findViewById(R.id.btn_feedback_commit);
        back.setOnClickListener(this);
        btn_feedback_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_feedback_commit:
                // The text is trimmed, so input made only of whitespace counts as empty.
                String content = et_feedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else if (!Config.checkNetwork(this)) {
                    Toast.makeText(this, "无法连接到网络，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    commit(content);
                }
                break;
            default:
                break;
        }
    }

    private void commit(String content) {
        // The dialog is final so that the response callbacks can dismiss it.
        final CustomDialog dialog = new CustomDialog(this, 220, 160,
                R.layout.dialog, R.style.MyDialogStyle);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.message)).setText("正在提交");
        RequestParams params = new RequestParams();
        // Expects Config.getUser to return a non-null user, because getToken is called on it
        // directly.
        params.put("token", Config.getUser(this).getToken());
        params.put("imei", Config.getDeviceId(this));
        params.put("platform", "android");
        params.put("content", content);
        HttpRestClient.post("http://fogapi.example/feedback/add", params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String responseString) {
                        // result stays null for an empty body, invalid JSON or a missing "result"
                        // key, and null leads to the failure branch.
                        String result = null;
                        if (!StringUtils.isNullOrEmpty(responseString)) {
                            try {
                                result = new JSONObject(responseString).getString("result");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Putting the constant first means a null result is compared without
                        // throwing.
                        if ("1".equals(result)) {
                            Toast.makeText(FeedbackActivity.this, "反馈成功，感谢您的意见", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        Toast.makeText(FeedbackActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after onSuccess or onFailure, so the dialog is closed for either
                        // outcome.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applies the right-push exit animation to this close.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
}
