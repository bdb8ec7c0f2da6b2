/*
 * Feeds an AdapterView from a list of Picture items, inflating world_item1 for each row and
 * showing the item's name and an image whose getImg text is parsed as a drawable resource id.
 */
package com.caltadex.fogmap.utils.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltadex.fogmap.R;

import java.util.List;

public class WorldAdapter1 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflate;
	private List<Picture> zhou;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	
	/**
	 * The caller's list is stored by reference, so later changes to it appear once the adapter is
	 * notified.
	 */
	public WorldAdapter1 (Context context,List<Picture> zhou2) {
		super();
		this.context=context;
		this.zhou = zhou2;
		this.inflate=LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		 // Image loader options with one placeholder drawable; RGB_565 decoding takes 2 bytes per
		 // pixel instead of 4.
		 options = new DisplayImageOptions.Builder() 
				.showImageOnLoading(R.drawable.zhongguo) 			//设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.zhongguo)				//设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.zhongguo) 			//设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true)								//设置下载的图片时候内存缓存中
				.cacheOnDisk(true)									//设置下载的图片是否SD卡中
				 .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)	 //设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)						//设置图片的解码类型
				.build();
	}
	


	@Override
	public int getCount() {
		// Row count is the list size, so the list must be non-null here.
		return  zhou.size();
	}

	@Override
	public Object getItem(int position) {

		return zhou.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id does not follow its item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; the holder kept in its tag
		// saves the findViewById lookups on reuse.
		if (convertView== null) {

			convertView = inflate.inflate(R.layout.world_item1, null);

			viewHolder=new ViewHolder();
			viewHolder.zhou_img1=(ImageView) convertView.findViewById(R.id.zhou_img1);
			viewHolder.zhou_name1=(TextView) convertView.findViewById(R.id.zhou_name1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}



		if (zhou!=null) {

			// getImg must be the decimal text of a resource id, otherwise parseInt throws
			// NumberFormatException; the image is set synchronously, not through ImageLoader.
			viewHolder.zhou_img1.setImageResource(Integer.parseInt((zhou.get(position)).getImg()));

			viewHolder.zhou_name1.setText((zhou.get(position)).getName());
		}

		return convertView;
	}

	/**
	 * Caches a row's views; only the image and name fields are filled.
	 */
	class ViewHolder {
		private ImageView zhou_img1;
		private TextView zhou_num;
		private TextView zhou_name1;
	}

}
