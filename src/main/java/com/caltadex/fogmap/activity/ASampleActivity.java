/*
 * Shows a profile-style screen built from the activity_impress_info layout. initView hides the
 * settings icon, sets the header title and routes the back button to onClick, where tv_back, the
 * only id it handles, closes the activity.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;

public class ASampleActivity extends Base2Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impress_info);
        initView();
        initData();
    }

    private void initView() {
        // These lookups run after setContentView, because findViewById needs the inflated layout.
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title)).setText("个人资料");
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initData() {

    }
}
