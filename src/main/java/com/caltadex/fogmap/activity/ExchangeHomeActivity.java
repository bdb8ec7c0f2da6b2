/*
 * Shows the trading market: two tabs, "全部商品" and "我的商品", in a TabLayout linked to a ViewPager
 * whose pages come from ExchangeHomeTabUtilAdapter. The title bar's right button is relabelled
 * "出售" and opens SellTreasureActivity. initView must run before initData, because initData styles
 * and connects the tab and pager views that initView finds.
 */
package com.caltadex.fogmap.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.ExchangeHomeTabUtilAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易市场
 */
public class ExchangeHomeActivity extends Base2Activity implements View.OnClickListener {

    private TabLayout third_tab;
    private ViewPager third_viewPager;
    private ExchangeHomeTabUtilAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_home);
        MobclickAgent.onEvent(this, "ExchangeHome");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("交易市场");
        findViewById(R.id.tv_back).setOnClickListener(this);

        TextView tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setText("出售");
        tv_setting.setOnClickListener(this);

        third_viewPager = (ViewPager) findViewById(R.id.third_viewPager);
        third_tab = (TabLayout) findViewById(R.id.third_tab);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, SellTreasureActivity.class));
                break;
        }
    }

    private void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("全部商品");
        titles.add("我的商品");
        //循环创建tab添加进入tabLayout
        for (int i = 0; i < titles.size(); i++) {
            third_tab.addTab(third_tab.newTab().setText(titles.get(i)));
        }
        // Unselected tabs use grey text, and the selected tab uses the red_mainblue color, which
        // also colors the indicator.
        third_tab.setTabTextColors(Color.parseColor("#898989"), getResources().getColor(R.color.red_mainblue));
        third_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.red_mainblue));
        third_tab.setBackgroundColor(getResources().getColor(R.color.white));
        // A drawable with 4 dp corners replaces the default shape of the selected-tab indicator.
        GradientDrawable transPlan = new GradientDrawable();
        transPlan.setCornerRadius(Util.dp2Px(this, 4.0F));//弧度
        third_tab.setSelectedTabIndicator(transPlan);
        adapter = new ExchangeHomeTabUtilAdapter(getSupportFragmentManager(), titles);
        third_viewPager.setAdapter(adapter);
        // With the limit equal to the two titles, each page keeps the other loaded, so switching
        // tabs does not rebuild the fragments.
        third_viewPager.setOffscreenPageLimit(titles.size());
        // Links tab selection to paging. TabLayout rebuilds its tabs from the adapter here, so the
        // adapter's page count and titles decide what is shown.
        third_tab.setupWithViewPager(third_viewPager);
        // Opens on the first tab, "全部商品".
        third_viewPager.setCurrentItem(0);
    }
}
