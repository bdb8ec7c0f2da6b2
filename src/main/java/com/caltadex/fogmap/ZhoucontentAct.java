/*
 * Shows the detail screen for one continent. onCreate reads a serialized CountryBean from the
 * "continent" extra, uses it as the page title and hands it to ContinentDetailAdapter in a
 * four-column grid. The title-bar back button and the system back key both close the screen with
 * the same right-push animation.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.adapter.ContinentDetailAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.CountryBean;

/**
 * 一个大洲的详情：已去过和未去过的国家，由环游世界（ExprorationWorld）点开，
 * "continent" 里是该大洲的 CountryBean
 */
public class ZhoucontentAct extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ContinentDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhoucontent_act);
        CountryBean continent = (CountryBean) getIntent().getSerializableExtra("continent");

        View titleView = findViewById(R.id.setting_title);
        LinearLayout back = (LinearLayout) titleView.findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) titleView.findViewById(R.id.title);

        recyclerView = (RecyclerView) findViewById(R.id.zhoucontent_recycler);
        // 布局管理器要在设置适配器之前，适配器才能让头部占满一行
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The title is set and the adapter attached only when the bean and both its visited and
        // unvisited lists are present. Otherwise the grid stays empty and the title keeps whatever
        // text the layout gives it.
        if (continent != null && continent.getPlaceGone() != null && continent.getPlaceNotGone() != null) {
            title.setText(continent.getTitle());
            adapter = new ContinentDetailAdapter(continent, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            // Called right after finish() so that this exit uses these animations instead of the
            // default ones.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
