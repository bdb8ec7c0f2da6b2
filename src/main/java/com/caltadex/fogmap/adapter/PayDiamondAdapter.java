/*
 * Binds a list of PayTypeStr payment options to cells showing a label, a formatted price, an icon
 * and an optional bonus text, and marks the chosen option through the container's selected state.
 * Views are recycled through a ViewHolder held in the view's tag, so every bind sets visibility
 * and selection explicitly. setList only swaps the reference; a redraw needs a separate notify.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.PayTypeStr;
import com.caltadex.fogmap.utils.Util;

import java.util.List;

public class PayDiamondAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayTypeStr> mList;

    public PayDiamondAdapter(Context mContext, List<PayTypeStr> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setList(List<PayTypeStr> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = Util.getView(mContext, R.layout.item_pay_diamond);
            holder.price_layout = ((LinearLayout) convertView.findViewById(R.id.price_layout));
            holder.price_str = ((TextView) convertView.findViewById(R.id.price_str));
            holder.price = ((TextView) convertView.findViewById(R.id.price));
            holder.price_pic = ((ImageView) convertView.findViewById(R.id.price_pic));
            holder.price_zengsong = ((TextView) convertView.findViewById(R.id.price_zengsong));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayTypeStr pts = mList.get(position);
        holder.price_str.setText(pts.getPriceStr());
        holder.price.setText(Util.geshihuaPrice(pts.getPrice()));
        holder.price_pic.setImageResource(pts.getPic());
        // A null or empty bonus hides the label as INVISIBLE rather than GONE, so it still takes
        // up its space and all cells keep the same layout.
        if (pts.getZengsong() != null && pts.getZengsong().length() != 0) {
            holder.price_zengsong.setVisibility(View.VISIBLE);
            holder.price_zengsong.setText("送"+pts.getZengsong());
        } else {
            holder.price_zengsong.setVisibility(View.INVISIBLE);
        }

        // Selection is read from the bean on each bind. Setting both branches clears any selected
        // state a recycled view carries from another position.
        if (pts.isSelect()) {
            holder.price_layout.setSelected(true);
        } else {
            holder.price_layout.setSelected(false);
        }

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout price_layout;
        private TextView price_str;
        private TextView price;
        private ImageView price_pic;
        private TextView price_zengsong;
    }
}
