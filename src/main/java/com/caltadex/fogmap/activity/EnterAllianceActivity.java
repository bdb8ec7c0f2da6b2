/*
 * Shows the alliance invitation screen as a vertical RecyclerView backed by an
 * EnterAllianceAdapter. initView sets the title and wires the back button to finish the activity,
 * and initData reads the user's uid. initData then creates mList empty and hands it to the adapter
 * together with an item-click listener.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.EnterAllianceAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.RespRelationDetail;
import com.caltadex.fogmap.global.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 入盟请帖
 */
public class EnterAllianceActivity extends Base2Activity implements View.OnClickListener {

    private RecyclerView duanziLv;
    private EnterAllianceAdapter adapter;
    private List<RespRelationDetail.RelationDetail> mList;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_alliance);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("入盟请帖");
        findViewById(R.id.tv_back).setOnClickListener(this);
        duanziLv = (RecyclerView) findViewById(R.id.duanziLv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }


    private EnterAllianceAdapter.OnItemClickListener myListener = new EnterAllianceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {

        }
    };

    /**
     * initRecyclerView must run before setAdapter, so that the list already has its layout manager
     * when the adapter is attached.
     */
    private void initData() {
        uid = Config.getUser(this.getApplicationContext()).getUid();
        initRecyclerView();
        mList = new ArrayList<>();
        adapter = new EnterAllianceAdapter(this, mList);
        duanziLv.setAdapter(adapter);
        adapter.setOnItemClickListener(myListener);
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, any scrolling parent in the layout handles the scroll instead
        // of the list itself.
        duanziLv.setNestedScrollingEnabled(false);
        duanziLv.setLayoutManager(layoutManager);
    }
}
