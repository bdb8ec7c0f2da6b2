/*
 * Shows possible allies as rows with an avatar, a name and an invite button, and setLists replaces
 * the data and redraws. Avatars are relative paths joined to a fixed host and loaded by Glide with
 * disk caching off. An empty path shows a bundled default image instead. Taps on the invite button
 * are passed, with the row's position, to the listener set through setOnItemClickListener.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.RespGetUserInvite;

import java.util.List;

/**寻找盟友列表的适配器*/
public class FindAllianceAdapter extends RecyclerView.Adapter<FindAllianceAdapter.ViewHolder> {

    private Context context;
    private List<RespGetUserInvite.GetUserInviteBean> imgList;
    /**
     * Optional. It is checked for null on every tap, so it can be set before or after the list
     * appears.
     */
    private OnItemClickListener onItemClickListener;

    public FindAllianceAdapter(Context context, List<RespGetUserInvite.GetUserInviteBean> imgList) {
        this.imgList = imgList;
        this.context = context;
    }

    public void setLists(List<RespGetUserInvite.GetUserInviteBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_alliance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RespGetUserInvite.GetUserInviteBean bean = imgList.get(position);
        holder.tv_name.setText(bean.getuName());
        //头像为空时显示本地默认头像
        if (TextUtils.isEmpty(bean.getuAvatar())) {
            // Loading the default image through Glide replaces any network load still pending on a
            // recycled holder.
            Glide.with(context).load(R.drawable.name_xiao_new).into(holder.iv_avator);
        } else {
            // Disk caching is off, so each load goes to the network unless Glide's memory cache
            // already holds the image.
            Glide.with(context).load("http://newapi.example" + bean.getuAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        }

        // 点击"邀请"
        holder.tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time with getLayoutPosition rather than captured
                    // at bind time, so it stays correct after rows move.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgList == null ? 0 : imgList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avator;
        TextView tv_name;
        TextView tv_invite;

        public ViewHolder(View view) {
            super(view);
            iv_avator = (ImageView) view.findViewById(R.id.find_avator);
            tv_name = (TextView) view.findViewById(R.id.find_name);
            tv_invite = (TextView) view.findViewById(R.id.find_invite);
        }
    }

    /**
     * 监听的接口
     */
    public interface OnItemClickListener {
        /**
         * v is the invite view that was tapped, and position is that row's layout position.
         */
        void onItemClick(View v, int position);
    }
}
