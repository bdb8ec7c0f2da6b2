/*
 * Shows system messages as rows holding a title, a summary and an optional picture loaded from the
 * bean's picture URL. Row views are cached in a ViewHolder and reused across recycled rows.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.SystemInfoBean;

import java.util.List;

public class systemInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount returns 0 and no row is drawn.
     */
    private List<SystemInfoBean> beans;
    private LayoutInflater inflate;

    public systemInfoAdapter(Context context, List<SystemInfoBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() { return beans == null ? 0 : beans.size();}

    @Override
    public Object getItem(int position) {
        return beans.get(position);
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
            convertView = inflate.inflate(R.layout.system_info_list_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Only a null picture hides the image. An empty string still goes to the image loader with
        // the view visible.
        if(beans.get(position).getPic() != null){
            // a recycled row may have hidden the picture before
            holder.iv_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(beans.get(position).getPic(),holder.iv_pic);
        } else {
            // INVISIBLE keeps the picture's space in the layout, so the title and summary stay in
            // the same place whether or not a picture is shown.
            holder.iv_pic.setVisibility(View.INVISIBLE);
        }
        holder.tv_title.setText(beans.get(position).getTitle());
        holder.tv_summary.setText(beans.get(position).getSummary());




        return convertView;
    }

    /**
     * Attached to each row as its tag, so the three views are found once per inflated row.
     */
    class ViewHolder {
        TextView tv_title;
        ImageView iv_pic;
        TextView tv_summary;

    }
}
