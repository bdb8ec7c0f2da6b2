/*
 * Shows an occupation overview screen made of three tabs over a ViewPager. onCreate binds the
 * title bar and the tab and pager views in initView, then initData adds and styles the tabs and
 * gives the titles plus the intent's "type" value to OccupyTabUtilAdapter, which supplies the
 * pages. The back button is the only click handled.
 */
package com.caltadex.fogmap.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.OccupyTabUtilAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class OccupyAllianceActivity extends Base2Activity implements View.OnClickListener {
    private TabLayout third_tab;
    private ViewPager third_viewPager;
    private OccupyTabUtilAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupy_alliance);
        // initView must run first because initData uses the tab and pager fields it assigns.
        initView();
        initData();

    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("占领概况");
        findViewById(R.id.tv_back).setOnClickListener(this);
        third_viewPager = (ViewPager) findViewById(R.id.third_viewPager);
        third_tab = (TabLayout) findViewById(R.id.third_tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("繁荣度");
        titles.add("格子数");
        titles.add("格子总价");
        for (int i = 0; i < titles.size(); i++) {
            third_tab.addTab(third_tab.newTab().setText(titles.get(i)));
        }

        // tab设置两个状态（默认，选中时）字体的颜色
        third_tab.setTabTextColors(getResources().getColor(R.color.six_nine), getResources().getColor(R.color.red_mainblue));
        //设置选中时指示器颜色
        third_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.red_mainblue));
        //设置tab 的背景颜色
        third_tab.setBackgroundColor(getResources().getColor(R.color.white));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Rounds the selected-tab indicator with a 4 dp radius, converted to pixels for this
        // screen.
        gradientDrawable.setCornerRadius(Util.dp2Px(this, 4));
        //设置选中时指示器的圆角形状
        third_tab.setSelectedTabIndicator(gradientDrawable);

        //tablayout 与viewpage关联
        int type = getIntent().getIntExtra("type", 1);
        // type falls back to 1 when the intent carries no "type" extra; the adapter gets it
        // together with the three titles.
        adapter = new OccupyTabUtilAdapter(getSupportFragmentManager(), titles, type);
        third_viewPager.setAdapter(adapter);
        // The offscreen limit equals the title count (3), so every page is kept alive while
        // switching tabs.
        third_viewPager.setOffscreenPageLimit(titles.size());
        // setupWithViewPager rebuilds the tab list from the adapter's pages and keeps the colours
        // and indicator set above; the first page is then selected.
        third_tab.setupWithViewPager(third_viewPager);
        third_viewPager.setCurrentItem(0);

    }
}
