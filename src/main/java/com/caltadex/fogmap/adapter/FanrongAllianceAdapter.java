/*
 * Binds alliance rows in a RecyclerView. Each row shows the bean's color swatch, its name, one
 * chosen value, and that value's share of the column total. The index given to the constructor
 * chooses the value through getValue. setLists swaps in a whole new list and redraws every row.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.FanrongAllianceBean;

import java.util.List;
import java.util.Locale;

/**
 * 联盟繁荣度列表，和饼图用同一份数据：颜色、联盟名称、数值和占比。
 * index 选数值：0 繁荣度，1 格子数，2 格子总价。
 */
public class FanrongAllianceAdapter extends RecyclerView.Adapter<FanrongAllianceAdapter.ViewHolder> {

    private Context context;
    private List<FanrongAllianceBean> imgList;
    /**
     * Set once at construction. Any value other than 1 or 2 selects the flourish value.
     */
    private int index;

    public FanrongAllianceAdapter(Context context, List<FanrongAllianceBean> imgList, int index) {
        this.context = context;
        this.imgList = imgList;
        this.index = index;
    }

    public void setLists(List<FanrongAllianceBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fanrong_alliance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FanrongAllianceBean bean = imgList.get(position);
        holder.fanrong_color.setBackgroundColor(bean.getColor());
        holder.fanrong_name.setText(bean.getName());
        // Concatenated with an empty string so setText receives text rather than an int, which it
        // would treat as a resource id.
        holder.fanrong_value.setText(getValue(bean) + "");

        // 占比和饼图一样按这一列的合计算
        long total = 0;
        // The total is recomputed over the whole list on every bind. It is kept in a long so that
        // summing the ints cannot overflow.
        for (int i = 0; i < imgList.size(); i++) {
            total += getValue(imgList.get(i));
        }
        if (total > 0) {
            // Example: values 30, 50 and 20 give a total of 100, so the middle row shows "50.0%".
            // Multiplying by 100.0 makes this a floating-point division.
            holder.fanrong_percent.setText(String.format(Locale.getDefault(), "%.1f%%", getValue(bean) * 100.0 / total));
        } else {
            // A total of zero or less, from an empty list or all-zero values, skips the division,
            // and the row shows "0%".
            holder.fanrong_percent.setText("0%");
        }
    }

    private int getValue(FanrongAllianceBean bean) {
        if (index == 1) {
            return bean.getGridNum();
        } else if (index == 2) {
            return bean.getGridPrice();
        }
        return bean.getFlourish();
    }

    @Override
    public int getItemCount() {
        return imgList == null ? 0 : imgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View fanrong_color;
        TextView fanrong_name;
        TextView fanrong_value;
        TextView fanrong_percent;

        public ViewHolder(View view) {
            super(view);
            fanrong_color = view.findViewById(R.id.fanrong_color);
            fanrong_name = (TextView) view.findViewById(R.id.fanrong_name);
            fanrong_value = (TextView) view.findViewById(R.id.fanrong_value);
            fanrong_percent = (TextView) view.findViewById(R.id.fanrong_percent);
        }
    }
}
