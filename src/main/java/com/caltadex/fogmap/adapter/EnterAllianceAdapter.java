/*
 * Binds a list of relation-detail records into RecyclerView rows built from item_enter_alliance,
 * one row per list entry. onCreateViewHolder inflates a row and ViewHolder looks up its views
 * once. onBindViewHolder then fills the name, a labelled second line and an avatar for the entry
 * at that position. setLists swaps the backing list and redraws all rows, and a tap on a row's
 * status icon goes to the registered OnItemClickListener with the row's current position.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.RespRelationDetail;

import java.util.List;

/**进入联盟列表的适配器*/
public class EnterAllianceAdapter  extends RecyclerView.Adapter<EnterAllianceAdapter.ViewHolder> {

    /**
     * Used only as the Glide context when avatars are loaded.
     */
    private Context context;
    /**
     * Backing list that every row reads by position; it must not be null when the RecyclerView
     * asks for the item count.
     */
    private List<RespRelationDetail.RelationDetail> imgList;
    private OnItemClickListener onItemClickListener;

    public EnterAllianceAdapter(Context context, List<RespRelationDetail.RelationDetail> imgList) {
        this.imgList = imgList;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change is reported.
     */
    public void setLists( List<RespRelationDetail.RelationDetail> imgList){
        this.imgList= imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enter_alliance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final RespRelationDetail.RelationDetail mapData=imgList.get(position);
        holder.tv_name.setText(mapData.getuName());
        holder.tv_time.setText("最近登录时间："+mapData.getFansTotal());
        // The record's avatar path is appended to a fixed host prefix. Disk caching is turned off,
        // so each bind fetches the image again unless Glide's memory cache already holds it.
        Glide.with(context).load("http://assets.example"+mapData.getuAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);


        // The click handler is attached only while a listener is registered, so a listener set
        // after rows are bound reaches only rows bound afterwards.
        if (onItemClickListener != null) {
            holder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than taken from the bind
                    // call, so it stays correct after items shift without a rebind.
                    int pos = holder.getLayoutPosition();
                    // The name view is passed as the clicked view, even though the tap landed on
                    // the status icon.
                    onItemClickListener.onItemClick(holder.tv_name,  pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        RelativeLayout focus_layout;
        ImageView iv_avator;
        ImageView iv_status;
        TextView xingzuo_tv;
        public ViewHolder(View view) {
            super(view);
            tv_name= (TextView) view.findViewById(R.id.tv_name);
            tv_time= (TextView) view.findViewById(R.id.tv_time);
            focus_layout= (RelativeLayout) view.findViewById(R.id.focus_layout);
            iv_avator= (ImageView) view.findViewById(R.id.iv_avator);
            iv_status= (ImageView) view.findViewById(R.id.iv_status);
            xingzuo_tv= (TextView) view.findViewById(R.id.xingzuo_tv);

        }
    }


    /**
     * 监听的接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
