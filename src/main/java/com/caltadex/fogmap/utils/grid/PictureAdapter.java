/*
 * Feeds a grid of local image files. names and paths are parallel arrays indexed by position:
 * getView fills a recycled item layout with the name and asks the shared Universal Image Loader to
 * load the file at the same index. The count comes from names alone, so paths must be at least as
 * long, and getItem returns the path string.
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
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.caltadex.fogmap.R;

/**
 * 本地图片的格子：names 和 paths 按下标一一对应，显示文件名和图片
 */
public class PictureAdapter extends BaseAdapter {

	private String[] names;
	private String[] paths;
	private LayoutInflater inflate;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public PictureAdapter(String[] names, String[] paths, Context context) {
		super();
		this.names = names;
		this.paths = paths;
		this.inflate = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// One options object is reused for every cell; RGB_565 stores 2 bytes per pixel instead of
		// 4 and has no alpha, and power-of-two sampling decodes large files at reduced size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhongguo) 			//设置图片在加载期间显示的图片
				.showImageOnFail(R.drawable.zhongguo)				//设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)								//设置图片缓存在内存中
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)	 //设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)						//设置图片的解码类型
				.build();
	}

	@Override
	public int getCount() {
		// A null names array yields an empty grid instead of an exception.
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder stored in the view's tag caches the two child views, so findViewById runs
		// only when a new item is inflated.
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_width and layout_height
			// attributes are not turned into layout params for the grid.
			convertView = inflate.inflate(R.layout.grid_picture_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.grid_picture_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.grid_picture_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(names[position]);
		// FILE.wrap prefixes the path with the file scheme the loader expects; the call runs on
		// every bind so a recycled ImageView gets the image for its new position.
		imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(paths[position]), viewHolder.image, options);

		return convertView;
	}
}
