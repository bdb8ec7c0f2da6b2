/*
 * Adapts a list of treasure-hunt ranking entries for a ListView, one row per entry. Each row is
 * filled from the entry's name, num and avatar path plus its list position: the rank shown is
 * position plus one, row 0 gets the iv_huangguan image, and rows 0–2 get a distinct text colour.
 * Inflated rows keep their child views in a MyHolderLeft stored as the view tag, so recycled rows
 * skip the lookups. setLists only swaps the backing reference and does not ask the view to redraw.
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
import com.caltadex.fogmap.bean.RespXunbaoRankList;
import com.caltadex.fogmap.utils.Util;

import java.util.List;

/**
 * 寻宝排行
 */
public class RankingXunbaoAllAdapter extends BaseAdapter {
    /**
     * Backing data read by getCount, getItem and getView; a null list makes getCount throw.
     */
    List<RespXunbaoRankList.XunbaoRankList> list;
    private Context context;

    public RankingXunbaoAllAdapter(List<RespXunbaoRankList.XunbaoRankList> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setLists(List<RespXunbaoRankList.XunbaoRankList> list) {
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
        // The id is just the position, so ids do not follow an entry when the list is replaced.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        MyHolderLeft myHolderLeft = null;

        // Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
        // back from the tag set below.
        if (view == null) {
            view = Util.getView(context, R.layout.item_ranking_tansuo);
            myHolderLeft = new MyHolderLeft();
            myHolderLeft.iv_huangguan = (ImageView) view.findViewById(R.id.iv_huangguan); //皇冠
            myHolderLeft.iv_touxiang = (ImageView) view.findViewById(R.id.iv_touxiang); //头像
            myHolderLeft.tv_index = (TextView) view.findViewById(R.id.tv_index);       //排名
            myHolderLeft.tv_name = (TextView) view.findViewById(R.id.tv_name);         //昵称
            myHolderLeft.tv_grid = (TextView) view.findViewById(R.id.tv_num_grid);     //面积
            view.setTag(myHolderLeft);
        } else {
            myHolderLeft = (MyHolderLeft) view.getTag();
        }
        RespXunbaoRankList.XunbaoRankList rankList = list.get(position);
        // The int sum is evaluated before the string concatenation, so position 4 shows "5", not
        // "41".
        myHolderLeft.tv_index.setText(position + 1 + "");           //排名
        String name = rankList.getName();
        // Names of 8 or more characters are cut to their first 8; a 10-character name loses its
        // last two, and a 7-character name is left as is.
        if (name.length() >= 8){
            name = name.substring(0 ,8);
        }
        myHolderLeft.tv_name.setText(name);       //昵称
        myHolderLeft.tv_grid.setText(rankList.getNum());         //面积
        // The else branch is required because a recycled row that last showed position 0 would
        // otherwise keep the image visible; INVISIBLE keeps its space in the layout.
        if (position == 0){
            myHolderLeft.iv_huangguan.setVisibility(View.VISIBLE);
        }else {
            myHolderLeft.iv_huangguan.setVisibility(View.INVISIBLE);
        }
        // The avatar path from the entry is appended directly to a fixed host prefix, so it must
        // carry its own leading path.
        String url = "http://avatar-host.example" + rankList.getAvatar();

        Glide.with(context).load(url).into(myHolderLeft.iv_touxiang);

        // Both branches set both colours so a recycled row never keeps the top-three tint from an
        // earlier position.
        if (position <=2) {                        //前三排名颜色
            myHolderLeft.tv_index.setTextColor(Color.parseColor("#feb400"));
            myHolderLeft.tv_grid.setTextColor(Color.parseColor("#feb400"));
        }else{
            myHolderLeft.tv_index.setTextColor(Color.parseColor("#cacaca"));
            myHolderLeft.tv_grid.setTextColor(Color.parseColor("#cacaca"));
        }
        return view;
    }

    public class MyHolderLeft {
        ImageView iv_huangguan;     //皇冠
        ImageView iv_touxiang;      //头像
        TextView tv_index;          //排名
        TextView tv_name;           //昵称
        TextView tv_grid;           //格子
    }
}
