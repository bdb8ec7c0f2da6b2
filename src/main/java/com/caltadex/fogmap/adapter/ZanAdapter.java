/*
 * Fills a list of likes. Each row shows the liker's avatar, a "name 赞了 other name" line and the
 * time. Rows handed back by the list for reuse keep their ViewHolder in the view tag, so lookups
 * happen once per inflated row. The adapter keeps the list reference it was given and reads it on
 * every call.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.ZanBean;
import com.caltadex.fogmap.view.CircleImageView;

import java.util.List;

/**
 * 赞的列表：头像、“谁 赞了 谁”和时间。
 */
public class ZanAdapter extends BaseAdapter {

    private Context context;
    private List<ZanBean> beans;
    private LayoutInflater inflate;

    public ZanAdapter(Context context, List<ZanBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when items are added or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its three views. A reused row already
        // carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // It is inflated with no parent, so the layout params on the root of zan_list_item are
            // not applied.
            convertView = inflate.inflate(R.layout.zan_list_item, null);
            holder.iv_zan_head = (CircleImageView) convertView.findViewById(R.id.iv_zan_head);
            holder.tv_zan_content = (TextView) convertView.findViewById(R.id.tv_zan_content);
            holder.tv_zan_time = (TextView) convertView.findViewById(R.id.tv_zan_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A reused row shows old content until these three setters overwrite it, so every field
        // must be set here on every call.
        ZanBean bean = beans.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.iv_zan_head);
        // For example, name A and bei_name B give the text "A 赞了 B".
        holder.tv_zan_content.setText(bean.getName() + " 赞了 " + bean.getBei_name());
        holder.tv_zan_time.setText(bean.getTime());
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row, not once per bind.
     */
    class ViewHolder {
        CircleImageView iv_zan_head;
        TextView tv_zan_content;
        TextView tv_zan_time;
    }
}
