/*
 * RecyclerView adapter for a list of PatchTongYong items. Each row shows the subject in the item's
 * own colour, the held count after a fixed prefix, and an image that Glide loads from the item's
 * path. Clicks on the chushou view go to an OnItemClickListener. That listener must be registered
 * before rows are bound, because the click handler is attached at bind time. setLists replaces the
 * list and requests a full refresh.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.PatchTongYong;

import java.util.List;

public class SellTreasureAdapter extends RecyclerView.Adapter<SellTreasureAdapter.ViewHolder>{
	private List<PatchTongYong> imgList;
	private Context context;

	public SellTreasureAdapter(Context context, List<PatchTongYong> imgList) {
		this.imgList = imgList;
		this.context = context;
	}

	public void setLists(List<PatchTongYong> imgList) {
		this.imgList = imgList;
		notifyDataSetChanged();
	}

	// RecyclerView的事件点击接口
	public interface OnItemClickListener {
		/**
		 * Receives the chushou view that was clicked and the row's layout position at click time.
		 */
		void onItemClick(View view, int postion);
		void onFocus(int postion);
	}
	private OnItemClickListener onItemClickListener;

	// 创建ViewHolder 指定layout文件
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_treasure,
				parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		PatchTongYong lineBean = imgList.get(position);
		holder.baowu_name.setText(lineBean.getSubject());
		// getColor is used directly as a colour int, not as a resource id.
		holder.baowu_name.setTextColor(lineBean.getColor());
		holder.num.setText("现持有："+lineBean.getNum());
		Glide.with(context).load(lineBean.getImgPath()).into(holder.baowu_pic);

		// Rows bound while no listener was set get no click handler until they are bound again.
		if (onItemClickListener != null) {
			holder.chushou.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read when the click happens rather than captured at bind
					// time, so it stays correct after rows move.
					int pos = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.chushou, pos);
				}
			});
		}
	}

	// 定义ViewHolder 绑定view控件
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView baowu_name;
		TextView num;
		TextView chushou;
		ImageView baowu_pic;

		/**
		 * Child views are looked up once per holder and reused on every rebind.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			baowu_name = (TextView) itemView.findViewById(R.id.baowu_name);
			num = (TextView) itemView.findViewById(R.id.num);
			chushou = (TextView) itemView.findViewById(R.id.chushou);
			baowu_pic = (ImageView) itemView.findViewById(R.id.baowu_pic);
		}
	}

	@Override
	public int getItemCount() {
		return imgList.size();
	}


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
