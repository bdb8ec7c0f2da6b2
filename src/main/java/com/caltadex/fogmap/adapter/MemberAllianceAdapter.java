/*
 * Shows alliance members in a RecyclerView, each with an avatar, a name, this month's prosperity
 * value and a relation icon. Each bind loads the avatar through Glide, using either a bundled
 * default drawable or a server path joined to a fixed host, and picks the icon from the member's
 * relation code. If an OnItemClickListener is set, taps on the avatar or the name report
 * onItemClick with the tapped view. Taps on the icon report onFocus, and every tap passes the
 * holder's current position.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.RespGetAlianceMember;

import java.util.List;

public class MemberAllianceAdapter extends RecyclerView.Adapter<MemberAllianceAdapter.ViewHolder> {
    private List<RespGetAlianceMember.AlianceMemberBean> imgList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MemberAllianceAdapter(Context c, List<RespGetAlianceMember.AlianceMemberBean> imgList) {
        this.imgList = imgList;
        context = c;
    }

    /**
     * Replaces the list reference and redraws all rows, and because the adapter keeps the caller's
     * list, later changes to that list show up at the next bind.
     */
    public void setLists(List<RespGetAlianceMember.AlianceMemberBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false lets the row take its layout
        // params from the RecyclerView without being added to it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_alliance, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RespGetAlianceMember.AlianceMemberBean alianceMemberBean = imgList.get(position);
        holder.tv_name.setText(alianceMemberBean.getName());
        // The label reads "prosperity gained this month:" followed by the flourish value.
        holder.tv_fanrongdu.setText("本月获得繁荣度：" + alianceMemberBean.getFlourish());
        //头像为空时显示本地默认头像
        if (TextUtils.isEmpty(alianceMemberBean.getAvatar())) {
            ((RequestBuilder) Glide.with(context).load(R.drawable.name_xiao_new).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_avator);

        } else {
            ((RequestBuilder) Glide.with(context).load("http://newapi.sample-host.example" + alianceMemberBean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.iv_avator);

        }

        // Relations 0 and 2 share one drawable, while 1 and 3 each have their own, and these four
        // codes are the only ones mapped.
        int relation = alianceMemberBean.getRelation();
        if (relation == 0) {
            holder.iv_status.setImageResource(R.drawable.impress_guanzhu21);
        } else if (relation == 1) {

            holder.iv_status.setImageResource(R.drawable.impress_guanzhu22);
        } else if (relation == 2) {
            holder.iv_status.setImageResource(R.drawable.impress_guanzhu21);
        } else if (relation == 3) {
            holder.iv_status.setImageResource(R.drawable.impress_guanzhu23);
        }


        // Listeners are attached only when a listener was set before this bind, so setting one
        // later takes effect only for rows bound afterwards.
        if (onItemClickListener != null) {
            holder.iv_avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time rather than using the bound position,
                    // so the reported index follows the row after items move or are inserted.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.iv_avator, pos);
                }
            });
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.tv_name, pos);
                }
            });
            holder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onFocus(pos);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_fanrongdu;
        ImageView iv_avator;
        ImageView iv_status;
        RelativeLayout focus_layout;

        public ViewHolder(final View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_fanrongdu = (TextView) view.findViewById(R.id.tv_fanrongdu);
            focus_layout = (RelativeLayout) view.findViewById(R.id.focus_layout);
            iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
            iv_status = (ImageView) view.findViewById(R.id.iv_status);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);

        void onFocus(int i);
    }
}
