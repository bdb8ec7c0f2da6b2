/*
 * Tab host with two child activities, FogMapActy and DataActivity. The radio group rg_main
 * switches between them by tag. rg_main is public and static so other classes can reach the bar
 * directly. Checking the map button at the end of onCreate goes through onCheckedChanged, which
 * selects the map tab.
 */
package com.caltadex.fogmap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 主页：底部的 rg_main 切换迷雾地图和数据两个页面（数据页横屏时隐藏 rg_main）
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAB_MAP = "map";
    private static final String TAB_DATA = "data";

    /**
     * Static field holding a view of this activity. It is reassigned every time onCreate runs.
     */
    public static RadioGroup rg_main;
    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(TAB_MAP).setIndicator(TAB_MAP)
                .setContent(new Intent(this, FogMapActy.class)));
        tabHost.addTab(tabHost.newTabSpec(TAB_DATA).setIndicator(TAB_DATA)
                .setContent(new Intent(this, DataActivity.class)));

        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        // The listener is registered before the map button is checked, so that initial check is
        // handled in onCheckedChanged.
        rg_main.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rb_main_map)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_main_map:
                // These tags must match the ones given to newTabSpec above.
                tabHost.setCurrentTabByTag(TAB_MAP);
                break;
            case R.id.rb_main_data:
                tabHost.setCurrentTabByTag(TAB_DATA);
                break;
            default:
                break;
        }
    }
}
