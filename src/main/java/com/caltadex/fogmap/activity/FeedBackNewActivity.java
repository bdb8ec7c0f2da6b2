/*
 * Lets the user write and send new feedback. onClick trims the text, rejects empty input with a
 * toast, and calls commit unless a request is already running. commit posts uid and content, and
 * closes the screen on a 200 result code. isCommitting is set before the request and cleared in
 * both callbacks, so repeated taps send at most one request at a time. A separate static helper
 * writes a Bitmap as a JPEG file to external storage.
 */
package com.caltadex.fogmap.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.feedback.FeedBackMsgBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * 新建意见反馈：写内容后提交，成功后回到反馈首页。
 */
public class FeedBackNewActivity extends Base2Activity implements View.OnClickListener {

    private EditText et_feedback_content;
    private TextView tv_feedback_commit;
    /**
     * True from the start of commit until its response or error arrives. It blocks duplicate
     * submissions.
     */
    private boolean isCommitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_new);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我要反馈");
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        tv_feedback_commit = (TextView) findViewById(R.id.tv_feedback_commit);
        tv_feedback_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_feedback_commit) {
            String content = et_feedback_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.bottomToast2(this, "请输入反馈内容");
                return;
            }
            // Taps while a request is pending are silently ignored, with no toast.
            if (!isCommitting) {
                commit(content);
            }
        }
    }

    private void commit(String content) {
        isCommitting = true;
        OkHttpUtils.post().url("http://api.trailmap.example/api/SetFeedBack")
                .addParams("uid", Config.getUid2(this))
                .addParams("userContent", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                isCommitting = false;
                ToastUtil.bottomToast2(FeedBackNewActivity.this, "提交失败，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // Cleared before parsing so the user can submit again after any outcome that is
                // not a success.
                isCommitting = false;
                try {
                    FeedBackMsgBean bean = new Gson().fromJson(response, FeedBackMsgBean.class);
                    // Only resCode 200 counts as success. Any other code, or a body that fails to
                    // parse, falls through to the failure toast below.
                    if (bean.getResCode() == 200) {
                        ToastUtil.bottomToast2(FeedBackNewActivity.this, "反馈成功，感谢您的意见");
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.bottomToast2(FeedBackNewActivity.this, "提交失败，请稍后再试");
            }
        });
    }

    /**
     * 把图片存成 SD 卡上 caltadex 目录里的 name 文件，返回文件路径；存不了时返回 null。
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        // The folder sits directly under the external storage root. The result of mkdirs is not
        // checked, so a folder that cannot be created shows up as an IOException when the stream
        // opens, and the method returns null.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/caltadex");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        // try-with-resources closes the stream on both the success and error paths. An existing
        // file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100. The name is used exactly as given, so the caller decides
            // the file extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
