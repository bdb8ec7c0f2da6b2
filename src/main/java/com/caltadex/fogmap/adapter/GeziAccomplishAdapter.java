/*
 * Supplies the rows for a list or grid of medal achievements that are held as TssjGridMedal beans.
 * getView inflates a row only when no recycled view is passed in, and it keeps the row's child
 * views in an Accomplish_Item holder stored as the view's tag. setData then fills the row from the
 * bean at that position, and the medal's level decides three things: the icon source, whether the
 * shengyu text shows, and which Roman-numeral suffix is added to the title.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.TssjGridMedal;

import java.util.List;

public class GeziAccomplishAdapter extends BaseAdapter {

    private List<TssjGridMedal> beans;
    private LayoutInflater inflate;
    private Context context;

    public GeziAccomplishAdapter(Context context, List<TssjGridMedal> beans) {
        this.context = context;
        this.beans = beans;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Only this method allows a null list, so getItem and setData are reached only while the
        // count is above zero.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    /**
     * Only the list reference is swapped, so the view shows the new data after
     * notifyDataSetChanged is called on this adapter.
     */
    public void setLists(List<TssjGridMedal> nearbys) {
        this.beans = nearbys;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Accomplish_Item item;
        // On a recycled row the child views come back from the tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            item = new Accomplish_Item();
            convertView = inflate.inflate(R.layout.item_gezi_accomplish, null);

            item.iv_medal_icon = (ImageView) convertView.findViewById(R.id.iv_medal_icon);
            item.tv_accomplish = (TextView) convertView.findViewById(R.id.tv_accomplish);
            item.tv_accomplish_level = (TextView) convertView.findViewById(R.id.tv_accomplish_level);
            item.tv_accomplish_shengyu = (TextView) convertView.findViewById(R.id.tv_accomplish_shengyu);

            convertView.setTag(item);

        } else {
            item = (Accomplish_Item) convertView.getTag();
        }
        setData(item, position);
        return convertView;
    }

    private void setData(Accomplish_Item item, int position) {
        TssjGridMedal medal = beans.get(position);
        String titles = medal.getTitle();
        item.tv_accomplish_level.setText(medal.getDesc());
        int level = medal.getLevel();

        // Levels 0 and 5 hide the shengyu text, and levels 1 to 4 show it. For example, level 3
        // shows it.
        if (level == 0 || level == 5) {
            item.tv_accomplish_shengyu.setVisibility(View.GONE);
        } else {
            item.tv_accomplish_shengyu.setVisibility(View.VISIBLE);
            item.tv_accomplish_shengyu.setText(medal.getShengyu());
        }

        // Level 0 always shows the bundled cover drawable, and any other level loads the bean's
        // picture URL through Glide, which is tied to the stored context.
        if (level == 0) {
            Glide.with(context).load(R.drawable.chengjiu_fengmian).into(item.iv_medal_icon);

        } else {
            Glide.with(context).load(medal.getPicUrl()).into(item.iv_medal_icon);
        }

        // For example, title "Walker" at level 2 becomes "WalkerⅡ", and level 0 or any level
        // outside 1 to 5 leaves the title unchanged.
        if (level == 1) {
            titles = titles + "Ⅰ";
        } else if (level == 2) {
            titles = titles + "Ⅱ";
        } else if (level == 3) {
            titles = titles + "Ⅲ";
        } else if (level == 4) {
            titles = titles + "Ⅳ";
        } else if (level == 5) {
            titles = titles + "Ⅴ";
        }
        item.tv_accomplish.setText(titles);
    }

    /**
     * Holds the four child views of one row so that setData can fill them without looking them up
     * again.
     */
    public class Accomplish_Item {
        ImageView iv_medal_icon;
        TextView tv_accomplish;
        TextView tv_accomplish_level;
        TextView tv_accomplish_shengyu;
    }

}
