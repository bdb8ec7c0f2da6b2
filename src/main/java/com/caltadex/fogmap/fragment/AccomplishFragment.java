/*
 * Shows a list of AccomplishBean items in one ViewPager page. newInstance packs the list as JSON
 * and the page position into the arguments, onCreate parses them back, and initViews builds the
 * ListView, keeping only finished items when the position is 2. Tapping a finished item opens
 * Accomplish_jiangzhuang with its details.
 */
package com.caltadex.fogmap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltadex.fogmap.Accomplish_jiangzhuang;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.AccomplishAdapter;
import com.caltadex.fogmap.entity.AccomplishBean;
import com.caltadex.fogmap.global.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 成就的点击fragment
 */

public class AccomplishFragment extends BaseViewPagerFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private AccomplishAdapter listAdapter;
    private List<AccomplishBean> accomplishBeans;
    /**
     * Page position from the arguments; value 2 selects the finished-only view.
     */
    private int index = 0;
    private ListView accomplish_listview;
    private boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments come from newInstance, so the fragment must be created through it; a
        // plain constructor leaves getArguments null.
        index = getArguments().getInt("position");
        String bean=getArguments().getString("list");
        // A TypeToken keeps the List<AccomplishBean> element type that erasure would drop, so Gson
        // builds AccomplishBean objects rather than maps.
        Type listType = new TypeToken<List<AccomplishBean>>() {}.getType();
        Gson gson = new Gson();
        accomplishBeans=gson.fromJson(bean, listType);
    }

    public static final AccomplishFragment newInstance(int position, List<AccomplishBean> bean) {
        AccomplishFragment f = new AccomplishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Storing the list as JSON text lets it live in the Bundle and be rebuilt in onCreate,
        // also after the fragment is recreated.
        bundle.putString("list", new Gson().toJson(bean));
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_accomplish, container, false);
        Config.getUser(getContext()).getUid();
        accomplish_listview = (ListView)view.findViewById(R.id.accomplish_listview);
        accomplish_listview.setOnItemClickListener(this);
        /**
         * 去掉index==2未完成的数据
         */
        if (index==2){
            List<AccomplishBean> mlist=new ArrayList<>();
            for (AccomplishBean bean:accomplishBeans) {
                // Example: percentages 0.4, 1.0 and 1.2 keep only the last two.
                if (bean.percentage>=1.0){
                    mlist.add(bean);
                }
            }
            // The field is replaced, so onItemClick indexes the same filtered list the adapter
            // shows and row positions line up.
            accomplishBeans=mlist;
        }
        listAdapter = new AccomplishAdapter(getActivity(), accomplishBeans);
        accomplish_listview.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccomplishBean bean = accomplishBeans.get(position);
        // Unfinished items, for example percentage 0.7, ignore taps.
        if(bean.percentage>=1){
            Intent intent = new Intent();
            intent.setClass(getActivity(), Accomplish_jiangzhuang.class);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("picUrl", bean.getPicUrl());
            intent.putExtra("desc", bean.getDesc());
            startActivity(intent);
            // Slides the new screen in from the left; it must run right after startActivity to
            // apply to that transition.
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    @Override
    protected void refreshData() {
        if(isFirst){
            isFirst = false;
        }
    }
}
