/*
 * Builds rows for Zhou records from explored_index_gallery_item. Each row has an image, a name, a
 * progress bar, and counts for done and total. The class extends nothing, so callers invoke
 * getView themselves. It reuses a passed-in convertView through a ViewHolder held in the tag, the
 * way BaseAdapter subclasses do.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Zhou;

import java.text.DecimalFormat;
import java.util.List;

public class ExploredHorizontalScrllViewAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Zhou> mDatas;//横向滚动数据

	public ExploredHorizontalScrllViewAdapter(Context context, List<Zhou> mDatas) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	public int getCount(){

		return mDatas.size();
	}

	public Object getItem(int position){
		
		return mDatas.get(position);
	}

	public long getItemId(int position){
		
		return position;
		
	}

	public View getView(int position, View convertView,ViewGroup parent){

		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.explored_index_gallery_item, parent,
					false);
			viewHolder.iv_location = (ImageView) convertView.findViewById(R.id.iv_explored_item);
			viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_explored_item);
			viewHolder.mProgress = (ProgressBar) convertView.findViewById(R.id.progress_explored_item);
			viewHolder.num_go = (TextView) convertView.findViewById(R.id.jindu_explored_item);
			viewHolder.num_total = (TextView) convertView.findViewById(R.id.total_explored_item);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// getImg must hold a decimal drawable resource id; otherwise Integer.parseInt throws
		// NumberFormatException, and nothing here catches it.
		viewHolder.iv_location.setImageResource(Integer.parseInt(mDatas.get(position).getImg()));
		viewHolder.tv_location.setText(mDatas.get(position).getName());

		int n1=Integer.parseInt(mDatas.get(position).getNum_go());
		int n2=Integer.parseInt(mDatas.get(position).getNum_tol());

		// Done over total as a double. A total of zero gives 0 instead of dividing by zero.
		double n3=n2==0?0:(double) n1/n2;
		// Rounded percentage: 1 of 3 gives 0.333, times 100 is 33.3, and "##0" formats that as
		// "33", so progress is 33; 2 of 3 gives 67. ProgressBar clamps values above its maximum,
		// so 5 of 4 shows as full.
		viewHolder.mProgress.setProgress(Integer.valueOf(new DecimalFormat("##0").format(n3*100)).intValue());
		viewHolder.num_go.setText(""+n1);
		viewHolder.num_total.setText(""+n2);
		return convertView;

	}

	private class ViewHolder{
		ImageView iv_location;
		TextView tv_location,num_go,num_total;
		ProgressBar mProgress;
	}

}
