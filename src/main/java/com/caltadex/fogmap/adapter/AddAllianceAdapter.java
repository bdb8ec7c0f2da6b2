/*
 * A RecyclerView adapter that shows one background picture per bean, with its height tied to the
 * screen width. onBindViewHolder sets the picture, resizes it, and wires an optional click
 * listener that reports the adapter position. setLists swaps the list and triggers a full rebind.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.AddAllianceBean;
import com.caltadex.fogmap.utils.ScreenUtils;
import com.caltadex.fogmap.view.material.Utils;

import java.util.List;

public class AddAllianceAdapter extends RecyclerView.Adapter<AddAllianceAdapter.ViewHolder> {
    private List<AddAllianceBean> imgList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public AddAllianceAdapter(Context context, List<AddAllianceBean> imgList) {
        this.imgList = imgList;
        this.context = context;
    }

    /**
     * This notifies every row, so all visible items are rebound rather than diffed.
     */
    public void setLists(List<AddAllianceBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the item root keep its layout_*
        // parameters, while leaving RecyclerView to attach the view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_alliance, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AddAllianceBean addAllianceBean = imgList.get(position);
        holder.bg_layout.setImageResource(addAllianceBean.getBg());

        // 重新设置控件高度
        ViewGroup.LayoutParams params = holder.bg_layout.getLayoutParams();
        // The height is 0.37 of the screen width minus 20 dp. For example, with a 1080 px screen
        // and 20 dp equal to 60 px, 1020 × 0.37 = 377.4, which is truncated to 377 px.
        int wWidth = ScreenUtils.getScreenWidth(context) - Utils.dp2Px(context, 20);
        params.height = (int) (wWidth * 0.37);
        holder.bg_layout.setLayoutParams(params);

        // The listener is read at bind time. Rows bound before setOnItemClickListener get no click
        // handler, and if the listener is null a recycled view keeps whatever handler it had
        // before.
        if (onItemClickListener != null) {
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reports the position captured at bind, which is only current while the
                    // item has not moved without a rebind.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_layout;
        ImageView bg_layout;

        public ViewHolder(View view) {
            super(view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            bg_layout = (ImageView) view.findViewById(R.id.bg_layout);
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击回调方法
         * 
         * @param position
         */
        void onItemClick(int position);
    }

    /**
     * 设置事件监听
     * 
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
