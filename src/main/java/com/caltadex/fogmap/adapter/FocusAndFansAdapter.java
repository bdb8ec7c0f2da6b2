/*
 * Lists followed users or fans, each with an avatar, a name, a fan count and a follow-state icon.
 * onBindViewHolder fills each row from a RelationDetail and picks the icon from the relation code.
 * It wires two taps to the optional listener: the whole row calls onItemClick and the icon calls
 * onFocus, both with the adapter position read at tap time. setLists swaps in a new list and
 * redraws every row.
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
import com.caltadex.fogmap.bean.RespRelationDetail;
import com.caltadex.fogmap.view.CircleImageView;

import java.util.List;

/**
 * 关注和粉丝列表：头像、昵称、粉丝数和关注按钮
 */
public class FocusAndFansAdapter extends RecyclerView.Adapter<FocusAndFansAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<RespRelationDetail.RelationDetail> mList;

    /**
     * 头像是相对路径，前面加上这个地址
     */
    private String picHttp = "http://api.mapservice.example";

    public FocusAndFansAdapter(Context context, List<RespRelationDetail.RelationDetail> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setLists(List<RespRelationDetail.RelationDetail> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_fans_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RespRelationDetail.RelationDetail bean = mList.get(position);
        holder.tv_name.setText(bean.getuName());
        // The fan total is appended after the label and a space.
        holder.tv_fans.setText("粉丝 " + bean.getFansTotal());
        if (!TextUtils.isEmpty(bean.getuAvatar())) {
            // picHttp is prefixed to the relative avatar path, and disk caching is off, so the
            // image is not stored on disk.
            Glide.with(context).load(picHttp + bean.getuAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        } else {
            // Clearing first cancels any load still running for a recycled holder, so an earlier
            // row's avatar cannot arrive here after the drawable is emptied.
            Glide.with(context).clear(holder.iv_avator);
            holder.iv_avator.setImageDrawable(null);
        }
        // 0 互不关注，1 我关注了TA，2 TA关注了我，3 互相关注
        int relation = bean.getRelation();
        // Codes 0 and 2 share the first icon and 1 gets the second. Code 3 and any other value
        // fall through to the last icon.
        if (relation == 0 || relation == 2) {
            holder.iv_status.setImageResource(R.drawable.impress_guanzhu21);
        } else if (relation == 1) {
            holder.iv_status.setImageResource(R.drawable.impress_guanzhu22);
        } else {
            holder.iv_status.setImageResource(R.drawable.impress_guanzhu23);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at tap time. During a removal it can be RecyclerView.NO_POSITION (-1),
                    // and the listener receives whatever value is returned.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onFocus(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avator;
        TextView tv_name;
        TextView tv_fans;
        ImageView iv_status;

        public ViewHolder(View view) {
            super(view);
            iv_avator = (CircleImageView) view.findViewById(R.id.iv_avator);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_fans = (TextView) view.findViewById(R.id.tv_fans);
            iv_status = (ImageView) view.findViewById(R.id.iv_status);
        }
    }

    /**
     * onItemClick 点击整行，onFocus 点击关注按钮
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onFocus(int pos);
    }

    /**
     * Null until setOnItemClickListener is called. While null, both tap handlers do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
