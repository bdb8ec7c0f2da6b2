/*
 * Lists the Goods rows that DbMangaer returns for the values 301 and 307. Each row shows a
 * picture, name, count and summary. onCreateView inflates the layout, hides its title and keeps
 * the empty-state panel and the ListView. onViewCreated loads toolsgoods, sets the panel's
 * visibility and then attaches the adapter. Every adapter call reads toolsgoods by position, so
 * the load has to come before setAdapter.
 */
package com.caltadex.fogmap.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.greendao.DbMangaer;
import com.caltadex.fogmap.greendao.Goods;

import java.util.List;

public class ChiyouToolsFragment extends Fragment {
    private ListView mlistview;
    private Myadapter myadapter;
    /**
     * Filled in onViewCreated and read by every adapter method.
     */
    private List<Goods> toolsgoods;
    private RelativeLayout rl_shownodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chiyouwugongju, container, false);
        // This tab hides the layout's title view.
        view.findViewById(R.id.poi_title).setVisibility(View.GONE);
        rl_shownodata = (RelativeLayout) view.findViewById(R.id.rl_shownodata);
        mlistview = (ListView) view.findViewById(R.id.poi_lv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        myadapter = new Myadapter();
        toolsgoods = DbMangaer.getInstance(getContext()).queryGoods(301, 307);


        // The no-data panel shows for a null or empty result. Otherwise it is INVISIBLE and still
        // holds its space.
        if (toolsgoods == null || toolsgoods.size() == 0) {
            rl_shownodata.setVisibility(View.VISIBLE);
        } else {
            rl_shownodata.setVisibility(View.INVISIBLE);
        }

        // The adapter is attached after the list is loaded, because getCount reads its size right
        // away.
        mlistview.setAdapter(myadapter);
        mlistview.setDividerHeight(0);
        super.onViewCreated(view, savedInstanceState);
    }

    class Myadapter extends BaseAdapter {
        /**
         * A single holder field, reset by each getView call before use.
         */
        MyHolder myHolder;

        @Override
        public int getCount() {
            return toolsgoods.size();
        }

        @Override
        public Object getItem(int i) {

            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated and its child views are cached in a holder tag when no
            // recycled view is passed in. A recycled row reuses the cached holder.
            if (view == null) {
                view = View.inflate(getContext(), R.layout.game_wupin_item, null);
                myHolder = new MyHolder();
                myHolder.pic = (ImageView) view.findViewById(R.id.iv_pic);
                myHolder.name = (TextView) view.findViewById(R.id.tv_name);
                myHolder.num = (TextView) view.findViewById(R.id.tv_num);
                myHolder.summary = (TextView) view.findViewById(R.id.tv_summary);
                view.setTag(myHolder);
            } else {
                myHolder = (MyHolder) view.getTag();
            }

            Glide.with(getContext()).load("file:///android_asset/" + toolsgoods.get(i).getPic() + ".png").into(myHolder.pic);
            myHolder.summary.setText(toolsgoods.get(i).getSummary());
            // An x is prepended to the count, so 2 shows as x2.
            myHolder.num.setText("x" + toolsgoods.get(i).getNum());
            myHolder.name.setText(toolsgoods.get(i).getName());
            return view;
        }
    }


    /**
     * Keeps one row's four child views so rebinding avoids lookups.
     */
    class MyHolder {

        private ImageView pic;
        private TextView name;
        private TextView num;
        private TextView summary;
    }

}
