/*
 * Lets the user set their city. The field is prefilled from the stored city unless that value is
 * the unset placeholder. On confirm, the trimmed text is saved as both the city and the location
 * in Config, and the screen closes. Empty input shows a toast and keeps the screen open.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ToastUtil;

/**
 * 设置所在城市（个人信息页的“位置”一栏），保存在 Config 的 city 里，返回后由 UserInfoActivity 显示。
 */
public class Location extends BaseActivity implements View.OnClickListener {

    private TextView title, back, right;
    private EditText locationEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_location);
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        locationEdit = (EditText) findViewById(R.id.location_edit);
        title.setText("位置");
        String city = Config.getCity(this);
        // "未设置" is the placeholder for no city, so in that case the field stays empty instead of
        // showing it as text.
        if (!"未设置".equals(city)) {
            locationEdit.setText(city);
            // Puts the cursor after the prefilled text.
            locationEdit.setSelection(city.length());
        }
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.right:
                // Trimming first means input made only of whitespace counts as empty.
                String city = locationEdit.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    ToastUtil.creatToast(this, "请输入所在城市").show();
                    // Returning here skips finish(), so the user can correct the input.
                    return;
                }
                // The same city string is written under both the city key and the location key.
                Config.setCity(this, city);
                Config.setLocation(this, city);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
}
