/*
 * Shows the history record screen with a titled bar whose settings icon is hidden and whose back
 * button closes the activity.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.baseactivity.Base2Activity;

public class HistoryGradeActivity extends Base2Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_grade);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("历史战绩");
        findViewById(R.id.tv_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the only id handled
        // here.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initData(){

    }
}
