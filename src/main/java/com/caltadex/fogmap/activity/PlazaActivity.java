package com.caltadex.fogmap.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.PlazaTabUtilAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PlazaActivity extends Base2Activity implements View.OnClickListener {
    private ViewPager third_viewPager;
    private TabLayout third_tab;
    private TextView message_tv;
    private PlazaTabUtilAdapter adapter;
    private MessagesReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaza);
        ImageView iv_setting = (ImageView) findViewById(R.id.iv_setting);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("广场");
        iv_setting.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        third_viewPager = (ViewPager) findViewById(R.id.third_viewPager);
        third_tab = (TabLayout) findViewById(R.id.third_tab);
        message_tv = (TextView) findViewById(R.id.message_tv);
        message_tv.setOnClickListener(this);
        initReceiver();
        initType();
    }

    private void initReceiver() {
        messageReceiver = new MessagesReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("HotPlazaFragment_PlazaActivity");
        registerReceiver(messageReceiver, filter);
    }

    private void initType() {
        List<String> titles = new ArrayList<>();
        titles.add("热门");
        titles.add("关注");
        titles.add("最新");
        for (int i = 0; i < titles.size(); i++) {
            third_tab.addTab(third_tab.newTab().setText(titles.get(i)));
        }
        third_tab.setTabTextColors(getResources().getColor(R.color.six_nine), getResources().getColor(R.color.red_mainblue));
        third_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.red_mainblue));
        third_tab.setBackgroundColor(getResources().getColor(R.color.white));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(Util.dp2Px(this, 4));
        third_tab.setSelectedTabIndicator(gd);
        adapter = new PlazaTabUtilAdapter(getSupportFragmentManager(), titles);
        third_viewPager.setAdapter(adapter);
        third_viewPager.setOffscreenPageLimit(titles.size());
        third_tab.setupWithViewPager(third_viewPager);
        third_viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_setting:
            case R.id.message_tv:
                Intent intent = new Intent(this, PlazaMessageActivity.class);
                startActivity(intent);
                message_tv.setVisibility(View.GONE);
                break;
        }
    }

    private void setChatCount(int count) {
        ViewGroup.LayoutParams layoutParams3 = message_tv.getLayoutParams();
        if (count > 9) {
            layoutParams3.height = Util.dp2Px(this, 19);
            layoutParams3.width = Util.dp2Px(this, 19);
        } else {
            layoutParams3.height = Util.dp2Px(this, 17);
            layoutParams3.width = Util.dp2Px(this, 17);
        }
        message_tv.setLayoutParams(layoutParams3);
    }

    private class MessagesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int num = intent.getIntExtra("num", 0);
            if (num == 0) {
                message_tv.setVisibility(View.GONE);
            } else {
                message_tv.setVisibility(View.VISIBLE);
                setChatCount(num);
                if (num > 99) {
                    message_tv.setText("99");
                } else {
                    message_tv.setText(num + "");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }
}
