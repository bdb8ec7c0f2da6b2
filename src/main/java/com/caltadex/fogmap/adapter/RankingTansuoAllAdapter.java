/*
 * Fills a ListView with ranking rows from a list of rank entries. Each row shows the rank, a
 * shortened name, the fog area and an avatar. Rows are recycled through a holder stored in the
 * view's tag, and the top entries get a crown and a highlight color.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.RespGetTansuoRankList;
import com.caltadex.fogmap.utils.Util;

import java.util.List;

public class RankingTansuoAllAdapter extends BaseAdapter {
    List<RespGetTansuoRankList.GetTansuoRankList> list;
    private Context context;

    public RankingTansuoAllAdapter(List<RespGetTansuoRankList.GetTansuoRankList> list,
                                   Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only swaps the reference; the list refreshes only after the caller calls
     * notifyDataSetChanged.
     */
    public void setLists(List<RespGetTansuoRankList.GetTansuoRankList> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyHolderLeft holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // comes from the tag, which avoids findViewById on every call.
        if (convertView == null) {
            convertView = Util.getView(context, R.layout.item_ranking_tansuo);
            holder = new MyHolderLeft();
            holder.iv_huangguan = (ImageView) convertView.findViewById(R.id.iv_huangguan);
            holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_grid = (TextView) convertView.findViewById(R.id.tv_num_grid);

            convertView.setTag(holder);
        } else
            holder = (MyHolderLeft) convertView.getTag();

        RespGetTansuoRankList.GetTansuoRankList data = list.get(i);
        // Ranks are 1-based: index 0 shows "1".
        holder.tv_index.setText(i + 1 + "");
        String name = data.getuName();
        // Names of eight or more characters keep their first eight, so a 10-character name shows 8
        // and an 8-character name is unchanged.
        if (name.length() >= 8) name = name.substring(0, 8);
        holder.tv_name.setText(name);

        // The fog area value is followed by an area unit.
        holder.tv_grid.setText(data.getFogArea() + "k㎡");

        // Visibility is set in both branches because a recycled row may come from position 0 and
        // still show the crown.
        if (i == 0) {
            holder.iv_huangguan.setVisibility(View.VISIBLE);
        } else {
            holder.iv_huangguan.setVisibility(View.INVISIBLE);
        }
        // The image URL is built from a fixed prefix plus the avatar path taken from the entry.
        String url = "http://api.example" + data.getuAvatar();
        Glide.with(context).load(url).into(holder.iv_touxiang);
        // Indices 0 to 2, the top three ranks, use the highlight color; all later rows are reset
        // to grey.
        if (i <= 2) {
            holder.tv_index.setTextColor(Color.parseColor("#feb400"));
            holder.tv_grid.setTextColor(Color.parseColor("#feb400"));
        } else {
            holder.tv_index.setTextColor(Color.parseColor("#cacaca"));
            holder.tv_grid.setTextColor(Color.parseColor("#cacaca"));
        }

        return convertView;
    }
    /**
     * Caches the row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    public class MyHolderLeft {
        TextView tv_index, tv_name, tv_grid;
        ImageView iv_touxiang, iv_huangguan;
    }
}
