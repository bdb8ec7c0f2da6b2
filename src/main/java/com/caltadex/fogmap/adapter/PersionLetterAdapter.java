/*
 * Feeds a RecyclerView with private mail entries, showing the sender's name, the message text and
 * an avatar. Glide fetches each avatar from a fixed host prefix joined with the entry's relative
 * avatar path. Clicks go to an OnItemClickListener set from outside: tapping the row reports
 * onItemClick, while tapping the avatar or the name reports onHeadClick. setLists replaces the
 * list and calls notifyDataSetChanged itself.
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
import com.caltadex.fogmap.bean.RespGetPrivateMailList;

import java.util.List;

public class PersionLetterAdapter extends RecyclerView.Adapter<PersionLetterAdapter.ViewHolder> {

    private List<RespGetPrivateMailList.PrivateMailList> imgList;
    private Context context;

    public PersionLetterAdapter(Context context, List<RespGetPrivateMailList.PrivateMailList> imgList) {
        this.imgList = imgList;
        this.context = context;
    }

    public void setLists(List<RespGetPrivateMailList.PrivateMailList> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with attachToRoot set to false lets the RecyclerView attach the view itself
        // while the parent's layout params are still applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_persion_letter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RespGetPrivateMailList.PrivateMailList imageBean = imgList.get(position);
        holder.tv_name.setText(imageBean.gettName());
        holder.content.setText(imageBean.getContent());
        // DiskCacheStrategy.NONE skips Glide's disk cache, so an avatar is fetched from the
        // network again unless it is still in the memory cache.
        Glide.with(context).load("http://api.example" + imageBean.gettAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        // Listeners are attached only if one was set before this bind. A listener set later takes
        // effect only for rows bound after that.
        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.letter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getLayoutPosition, not captured from
                    // the bind argument, so it matches where the row sits now after inserts or
                    // removals.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.letter_layout, position);
                }
            });

            holder.iv_avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onHeadClick(position);
                }
            });

            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onHeadClick(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * 内部类，绑定视图并且为控件赋值
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avator;
        TextView tv_name, content;
        RelativeLayout letter_layout;

        public ViewHolder(View view) {
            super(view);
            iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            content = (TextView) view.findViewById(R.id.content);
            letter_layout = (RelativeLayout) view.findViewById(R.id.letter_layout);
        }
    }

    /**
     * 需要外部访问，所以需要定义成公共的
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onHeadClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 在Activity中设置调用监听器的方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
