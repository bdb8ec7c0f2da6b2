/*
 * Shows the user's owned grid cells in a ListView, one row per entry in the list given at
 * construction. getView inflates the row layout only when no recycled view is passed in, and keeps
 * its six child views in a MyHolder stored in the row tag. It then loads the image with Glide from
 * a fixed host prefix plus pic1 and sets the text fields. The trade count and updatedAt are shown
 * as stored, with no suffix and no trimming.
 */
package com.caltadex.fogmap.adapter.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.GameMyGridBean;
import com.caltadex.fogmap.utils.LogUtil;

import java.util.List;

public class GameMyGridListViewAdapter extends BaseAdapter {
    /**
     * Set only in the constructor and never replaced, so showing new data takes a new adapter or
     * changes made to this same list.
     */
    private List<GameMyGridBean.DataBean> list;

    public GameMyGridListViewAdapter(List<GameMyGridBean.DataBean> list) {
        this.list = list;


    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values taken from the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_game_mygrid, null);
            myHolder.civ = (ImageView) convertView.findViewById(R.id.civ);
            myHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            myHolder.tv_gname = (TextView) convertView.findViewById(R.id.tv_gname);
            myHolder.tv_dealtime = (TextView) convertView.findViewById(R.id.tv_deal_time);
            myHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            myHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        GameMyGridBean.DataBean dataBean = list.get(position);
        String url = "http://api.example"+dataBean.getPic1();
        LogUtil.e("url", url);

        // Glide is tied to the parent's context, so the load follows that context's lifecycle.
        Glide.with(parent.getContext()).load(url).into(myHolder.civ);
        myHolder.tv_name.setText(dataBean.getName());
        myHolder.tv_gname.setText(""+dataBean.getGName());
        // The count and date appear as stored, e.g. totle 3 shows "3", and updatedAt is shown at
        // full length.
        myHolder.tv_dealtime.setText(""+dataBean.getTotle());
        myHolder.tv_price.setText(""+dataBean.getPrice());
        myHolder.tv_date.setText(""+dataBean.getUpdatedAt());

        return convertView;
    }


    /**
     * Caches the row's image and five text views in the row tag so recycled rows skip the lookups.
     */
    class MyHolder {
        ImageView civ;
        TextView tv_name;
        TextView tv_gname;
        TextView tv_dealtime;
        TextView tv_price;
        TextView tv_date;

    }

}
