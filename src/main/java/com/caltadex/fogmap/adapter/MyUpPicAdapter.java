/*
 * Feeds a RecyclerView of picked pictures or a video for a new impression, ending with an add tile
 * while more media may be chosen. getItemCount decides how many tiles exist. Binding gives
 * positions past the end of mData the add drawable, and loads real paths with a cross-fade,
 * showing an overlay icon when the path names an mp4. Taps on either image go to the registered
 * OnItemClickListener with the holder's current position.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.caltadex.fogmap.R;

import java.util.List;

public class MyUpPicAdapter extends RecyclerView.Adapter<MyUpPicAdapter.ViewHolder> {
    private List<String> mData;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyUpPicAdapter(Context context, List<String> data) {
        this.mData = data;
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws all items.
     */
    public void setLists(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_up_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions at or past the data size are the add tile.
        if (mData != null && position < mData.size()) {
            String path = mData.get(position);
            Glide.with(context).load(path).transition(DrawableTransitionOptions.withCrossFade()).into(holder.pic_iv);
            if(path.indexOf(".mp4")>0){
                holder.single_img2.setVisibility(View.VISIBLE);
            }else{
                holder.single_img2.setVisibility(View.GONE);
            }
        } else {
            Glide.with(context).load(R.drawable.sina_add_impress_pic).transition(DrawableTransitionOptions.withCrossFade()).into(holder.pic_iv);
            holder.single_img2.setVisibility(View.GONE);
        }
        // Listeners are attached only if one was set before this bind.
        if (onItemClickListener != null) {
            holder.pic_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, not when bound, so it follows later moves.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.pic_iv, pos);
                }
            });
            holder.single_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.pic_iv, pos);
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // One slot is kept for the add tile, and a list that starts with a video stays at 1, so
        // only the video shows. Pictures add one tile after them, so 3 give 4, but 9 pictures give
        // 10, which is cut back to 9 and drops the add tile.
        int size = 1;
        if (mData != null && mData.size() != 0) {
            String s = mData.get(0);
            if(s.indexOf(".mp4")<=0){ //不是视频
                size = 1 + mData.size();
            }
        }


        if (size > 9) {
            size = mData.size();
        }
        return size;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pic_iv;
        ImageView single_img2;

        public ViewHolder(View itemView) {
            super(itemView);
            pic_iv = itemView.findViewById(R.id.pic_iv);
            single_img2 = itemView.findViewById(R.id.single_img2);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
