/*
 * About screen. The title bar reads "关于", and a text view shows "版本 " followed by the app's
 * versionName from PackageManager. The back button and the back key both close the screen with a
 * push-right transition.
 */
package com.caltadex.fogmap;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.baseactivity.BaseActivity;

/**
 * 关于界面：应用名和版本号。
 */
public class Setting_aboutAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView titleName;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_act);
        init();
    }

    private void init() {
        View titleView = findViewById(R.id.setting_title);
        back = (LinearLayout) titleView.findViewById(R.id.back);
        titleName = (TextView) titleView.findViewById(R.id.title);
        tv_version = (TextView) findViewById(R.id.tv_version);
        titleName.setText("关于");
        back.setOnClickListener(this);
        // If the lookup fails, the empty fallback makes the text read just "版本 ".
        tv_version.setText("版本 " + getVersionName());
    }

    /**
     * Looks up this app's own package. On NameNotFoundException it logs the error and returns "".
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing first and then overriding the transition gives the push-right exit animation.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
}
