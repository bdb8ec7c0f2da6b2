/*
 * Shows, in a grid, the Cangbaotu entries whose num equals 1, and opens a detail dialog when a
 * cell is tapped. onCreateView inflates the layout and keeps the grid and the empty-state panel.
 * onViewCreated attaches the adapter to the still-empty cangbaotus list, refills that list from
 * queryCangbaotu, then calls notifyDataSetChanged so the grid redraws. The adapter and the click
 * listener both index cangbaotus by the grid position, so a tapped cell maps straight to the entry
 * it draws.
 */
package com.caltadex.fogmap.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.greendao.Cangbaotu;
import com.caltadex.fogmap.greendao.DbMangaer;

import java.util.ArrayList;
import java.util.List;

public class CangbaotuFragment extends Fragment {
    private GridView gridView;
    private DbMangaer instance;
    /**
     * Starts empty rather than null, so the adapter can be attached before the query runs, with
     * getCount returning 0 until then.
     */
    private List<Cangbaotu> cangbaotus = new ArrayList<>();
    private RelativeLayout rl_shownodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chiyouwucangbaotu, null);
        rl_shownodata = (RelativeLayout) view.findViewById(R.id.rl_shownodata);
        gridView = (GridView) view.findViewById(R.id.gridview);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Myadapter myadapter = new Myadapter();
        // Set before loading, so the grid first has no cells and relies on notifyDataSetChanged
        // below to show rows.
        gridView.setAdapter(myadapter);

        instance = DbMangaer.getInstance(getContext());
        List<Cangbaotu> cangbaotus1 = instance.queryCangbaotu();
        // On a null result the list and the empty-state panel are left untouched.
        if (cangbaotus1!=null){
            // Cleared first so that a second onViewCreated on the same fragment instance does not
            // append to entries the field already holds.
            cangbaotus.clear();
            for (Cangbaotu c:cangbaotus1){
                // Keeps only entries whose num is exactly 1. For example, entries with num 0, 1, 1
                // and 2 leave two cells.
                if (c.getNum()==1){
                    cangbaotus.add(c);
                }
            }

            // Needed because the adapter was attached while the list was empty. Without this call
            // the grid would not pick up the new rows.
            myadapter.notifyDataSetChanged();
            // An empty filtered list shows the no-data panel, for instance when no entry has num
            // 1.
            if (cangbaotus == null || cangbaotus.size() == 0) {
                rl_shownodata.setVisibility(View.VISIBLE);

            } else {
                rl_shownodata.setVisibility(View.INVISIBLE);
            }

        }

        //藏宝图条目的监听事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // A new dialog is built on each tap. Touching outside it or tapping the close view
                // dismisses it.
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                View resView = View.inflate(getContext(), R.layout.dialog_cangbaotu_summary, null);
                dialog.setContentView(resView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView mTvName = (TextView) resView.findViewById(R.id.tv_name);
                TextView mTvSummary = (TextView) resView.findViewById(R.id.tv_summary);
                ImageView mIvSummaryPic = (ImageView) resView.findViewById(R.id.iv_icon);
                View mRlDialogClose = resView.findViewById(R.id.rl_close);

                mRlDialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The grid position indexes the same filtered list that the adapter draws from.
                final Cangbaotu cangbaotu = cangbaotus.get(i);
                mTvName.setText(cangbaotu.getName());
                // Appending an empty string turns a null summary into the text null instead of
                // passing null to setText.
                mTvSummary.setText(cangbaotu.getSummary()+"");
                // Here pic is used as the whole asset file name, and no extension is added.
                Glide.with(getContext()).load("file:///android_asset/"+cangbaotu.getPic()).into(mIvSummaryPic);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    class Myadapter extends BaseAdapter {
        MyHolder myholder;

        @Override
        public int getCount() {
            return cangbaotus.size();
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
        public View getView(int i, View convertview, ViewGroup viewGroup) {
            // Inflates a new cell and caches its views in a tag when no view can be recycled.
            // Otherwise it reads the cached holder back.
            if (convertview == null) {
                convertview = View.inflate(getContext(), R.layout.gridview_item_cangbaotu, null);
                myholder = new MyHolder();
                myholder.tvname = (TextView) convertview.findViewById(R.id.tv_name);
                myholder.iv = (ImageView) convertview.findViewById(R.id.iv_pic);
                myholder.iv_yinzhang = (ImageView) convertview.findViewById(R.id.iv_yinzhang);
                convertview.setTag(myholder);
            } else {
                myholder = (MyHolder) convertview.getTag();
            }

            Cangbaotu cangbaotu = cangbaotus.get(i);


            // A num of 0 shows ??? and loads no picture. Any other num shows the name and loads
            // the asset picture.
            if (cangbaotu.getNum()==0){
                myholder.tvname.setText("???");
            }else {
                myholder.tvname.setText(cangbaotu.getName());
                Glide.with(viewGroup.getContext()).load("file:///android_asset/" + cangbaotu.getPic()).into(myholder.iv);
            }

            // The stamp view is shown for collected entries and hidden for the rest. Both branches
            // set it because recycled cells keep their last visibility.
            if (cangbaotu.getIsCollectionEd()) {
                myholder.iv_yinzhang.setVisibility(View.VISIBLE);
            }else {
                myholder.iv_yinzhang.setVisibility(View.INVISIBLE);
            }

            return convertview;
        }

        /**
         * Caches a cell's name, picture and stamp views between recycles.
         */
        class MyHolder {
            TextView tvname;
            ImageView iv,iv_yinzhang;
        }
    }
}
