/*
 * Hosts a two-page pager for followed users and fans, with matching tabs, and keeps the title in
 * step with the visible page. The intent extra "type" (1 or 2, default 1) chooses the first page
 * and the title; after that, selecting a page rewrites type and calls setTitle. initView must run
 * before initData, because setTitle writes into tv_title.
 */
package com.caltadex.fogmap.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.FocusFansTabUtilAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FocusAndFansActivity extends Base2Activity implements View.OnClickListener {

    private TextView tv_title;
    private TabLayout third_tab;
    private ViewPager third_viewPager;
    private FocusFansTabUtilAdapter adapter;
    /**
     * Mirrors the shown page: page 0 sets it to 1 and page 1 sets it to 2.
     */
    private int type;//1 我的关注 2 我的粉丝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_and_fans);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        tv_title=findViewById(R.id.tv_title);
        findViewById(R.id.tv_back).setOnClickListener(this);
        third_viewPager = findViewById(R.id.third_viewPager);
        third_tab = findViewById(R.id.third_tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initData(){
        type=getIntent().getIntExtra("type",1);
        // Sets the title from the intent value before the pager exists, since the page listener is
        // only added later in initType.
        setTitle();
        initType();
    }

    private void initType(){
        List<String> list=new ArrayList<>();
        list.add("关注");
        list.add("粉丝");
        for (int i = 0; i < list.size(); i++) {
            third_tab.addTab(third_tab.newTab().setText(list.get(i)));
        }
        third_tab.setTabTextColors(getResources().getColor(R.color.six_nine), getResources().getColor(R.color.red_mainblue));
        third_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.red_mainblue));
        third_tab.setBackgroundColor(getResources().getColor(R.color.white));
        GradientDrawable mDrawable1 = new GradientDrawable();
        mDrawable1.setCornerRadius(Util.dp2Px(this, 4));
        // The indicator drawable gets 4dp rounded corners, converted to pixels by Util.dp2Px.
        third_tab.setSelectedTabIndicator(mDrawable1);

        adapter=new FocusFansTabUtilAdapter(getSupportFragmentManager(),list);
        third_viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both pages loaded, so switching tabs does not
        // rebuild either one.
        third_viewPager.setOffscreenPageLimit(list.size());//设置预加载
        third_tab.setupWithViewPager(third_viewPager);
        // A type other than 1 or 2 leaves the pager on page 0, while setTitle still shows the fans
        // title because it only checks for 1.
        if(type==1){
            third_viewPager.setCurrentItem(0);
        }else if(type==2){
            third_viewPager.setCurrentItem(1);
        }
        // Registered after setCurrentItem, so the initial page choice does not go through this
        // listener.
        third_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    type=1;
                }else if(position==1){
                   type=2;
                }
                setTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setTitle(){
        if(type==1){
            tv_title.setText("我的关注");
        }else{
            tv_title.setText("我的粉丝");
        }
    }
}
