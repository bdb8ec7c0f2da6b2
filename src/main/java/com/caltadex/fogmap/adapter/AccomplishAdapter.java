/*
 * A ListView adapter that shows one row per achievement bean: its title, its goal text, and either
 * a progress ring, the bean's medal picture or a default cover picture, chosen by the bean's
 * percentage. getView inflates a row once and caches its child views in an Accomplish_Item holder
 * stored as the row's tag. setData then fills that holder for the position. The list is kept by
 * reference, and both setLists and setBeans swap it without telling the list view to refresh.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.AccomplishBean;

import java.text.DecimalFormat;
import java.util.List;

public class AccomplishAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflate;
    private List<AccomplishBean> beans;

    public AccomplishAdapter(Context context, List<AccomplishBean> beans) {
        this.context = context;
        this.beans = beans;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the framework never asks getItem or getView for a
        // position.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setLists and setBeans do the same thing. The caller has to call notifyDataSetChanged
     * afterwards, or the list keeps drawing the old rows.
     */
    public void setLists(List<AccomplishBean> beans){
        this.beans=beans;
    }

    public void setBeans(List<AccomplishBean> beans) {
        this.beans = beans;
    }

    public List<AccomplishBean> getBeans() {
        return beans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Accomplish_Item item;
        // A recycled row already carries its holder in the tag, so the findViewById lookups only
        // happen for newly inflated rows.
        if (convertView == null) {
            item = new Accomplish_Item();
            // Inflating with a null parent means the layout_* attributes on the row's root element
            // are not applied.
            convertView = inflate.inflate(R.layout.accomplish_list_item, null);
            item.iv_medal_icon = (ImageView) convertView.findViewById(R.id.iv_medal_icon);
            item.fl_medal_progress = (FrameLayout) convertView.findViewById(R.id.fl_medal_progress);
            item.tv_accomplish = (TextView) convertView.findViewById(R.id.tv_accomplish);
            item.tv_accomplish_level = (TextView) convertView.findViewById(R.id.tv_accomplish_level);
            item.tv_progress_num = (TextView) convertView.findViewById(R.id.tv_progress_num);
            item.medal_progress = (ProgressBar) convertView.findViewById(R.id.medal_progress);
            convertView.setTag(item);
        } else {
            item = (Accomplish_Item) convertView.getTag();
        }
        setData(item, position);
        return convertView;
    }

    /**
     * 给填充的每review一个赋值
     * 
     * @param item
     * @param position
     */
    private void setData(Accomplish_Item item, int position) {
        // Every view is rewritten on each bind, so a recycled row never shows another position's
        // state.
        AccomplishBean accomplishBean = beans.get(position);
        item.tv_accomplish.setText(beans.get(position).title);//标题
        item.tv_accomplish_level.setText(beans.get(position).goal);
        // The ranges do not overlap. A percentage from 0.01 up to just below 1 shows the progress
        // frame. A percentage of 1 or more shows the medal loaded from the bean's URL. Anything
        // below 0.01, including 0 or negative values, shows the default cover (for example, 0.005
        // gets the cover).
        if (beans.get(position).percentage >= 0.01 && beans.get(position).percentage < 1) {
            item.iv_medal_icon.setVisibility(View.GONE);
            item.fl_medal_progress.setVisibility(View.VISIBLE);
        } else if (beans.get(position).percentage >= 1) {//进度达到1
            Glide.with(context).load(accomplishBean.getPicUrl()).into(item.iv_medal_icon);
            item.iv_medal_icon.setVisibility(View.VISIBLE);
            item.fl_medal_progress.setVisibility(View.GONE);

        } else {
            Glide.with(context).load(R.drawable.chengjiu_fengmian).into(item.iv_medal_icon);
            item.iv_medal_icon.setVisibility(View.VISIBLE);
            item.fl_medal_progress.setVisibility(View.GONE);
        }

        // "%.0f" rounds to a whole number with half-up rounding, so 0.456 becomes "46%" and 0.125
        // becomes "13%".
        String progress =String.format("%.0f", beans.get(position).percentage * 100) + "%";

        item.tv_progress_num.setText(progress);
        // DecimalFormat uses half-even rounding, so 0.456 gives 45.6, then "46", then 46, but
        // 0.125 gives 12.5, then "12". The bar and the label can therefore differ by one at exact
        // halves.
        item.medal_progress.setProgress(Integer.valueOf(new DecimalFormat("##0").format(beans.get(position).percentage * 100)));
    }

    /**
     * The view holder that is cached in each row's tag.
     */
    public class Accomplish_Item {
        ImageView iv_medal_icon;//成就图标
        FrameLayout fl_medal_progress;//带图圆圈提示
        TextView tv_accomplish;//成就标题
        TextView tv_accomplish_level;//描述
        TextView tv_progress_num;//进度
        ProgressBar medal_progress;//进度条
    }
}
