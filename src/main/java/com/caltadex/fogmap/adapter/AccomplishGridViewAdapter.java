/*
 * Feeds a grid with one cell per Address. Each cell view is inflated once and reused through a
 * ViewHolder stored in its tag. A null list gives zero cells, and getItem returns the Address at
 * the given position.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Address;

import java.util.List;

/**
 * 成就模块中-中国城市填满：一个省里去过的城市，每格一个城市名。
 */
public class AccomplishGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<Address> address;
    private LayoutInflater inflate;

    public AccomplishGridViewAdapter(Context context, List<Address> address) {
        this.context = context;
        this.address = address;
        this.inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return address == null ? 0 : address.size();
    }

    @Override
    public Object getItem(int position) {
        return address.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the grid does not supply layout params for the cell
            // root.
            convertView = inflate.inflate(R.layout.accomplish_gridview_item, null);
            holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell text comes from the Address's getProvince value.
        holder.tv_city_name.setText(address.get(position).getProvince());
        return convertView;
    }

    class ViewHolder {
        TextView tv_city_name;
    }
}
