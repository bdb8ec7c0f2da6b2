/*
 * Adapts a list of Zhou entries for a ListView. Each row shows an image whose resource id is
 * parsed from getImg, the name, a "go/tol" count with the go part coloured through an HTML font
 * tag, and a progress bar set to go as a percentage of tol. The row at position 1 always ends up
 * with the yazhou drawable. Rows reuse their child views through a ViewHolder stored as the view
 * tag.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.Zhou;

import java.text.DecimalFormat;
import java.util.List;

public class WorldAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflate;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Zhou> zhou;

	public WorldAdapter(Context context, List<Zhou> zhou) {
		super();
		this.context = context;
		this.zhou = zhou;
		inflate = LayoutInflater.from(context);

		// Display options: zhongguo drawable while loading, for an empty URI and on failure;
		// memory and disk caching; power-of-two subsampling; and RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhongguo)
				.showImageForEmptyUri(R.drawable.zhongguo)
				.showImageOnFail(R.drawable.zhongguo).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return zhou.size();
	}

	@Override
	public Object getItem(int position) {
		return zhou.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params in world_item are not
			// applied.
			convertView = inflate.inflate(R.layout.world_item, null);
			holder = new ViewHolder();
			holder.zhou_img = (ImageView) convertView
					.findViewById(R.id.zhou_img);
			holder.zhou_name = (TextView) convertView
					.findViewById(R.id.zhou_name);
			holder.zhou_num = (TextView) convertView
					.findViewById(R.id.zhou_num);
			holder.zhou_progress = (ProgressBar) convertView
					.findViewById(R.id.zhou_progress);
			if(position==1){
				holder.zhou_img.setImageResource(R.drawable.yazhou);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(zhou!=null){
			// getImg must hold a numeric resource id; non-numeric text makes Integer.parseInt
			// throw NumberFormatException.
			holder.zhou_img.setImageResource(Integer.parseInt(zhou.get(position).getImg()));
			holder.zhou_name.setText(zhou.get(position).getName());
			// Only num_go is inside the font tag, so go "3" and tol "10" show "3/10" with just the
			// "3" tinted.
			Spanned span = Html.fromHtml("<font color=#D80000>"
					+ zhou.get(position).getNum_go() + "</font>" + "/"
					+ zhou.get(position).getNum_tol());
			holder.zhou_num.setText(span);
			// Percent is go ÷ tol × 100, formatted with "##0" to a whole number and parsed back:
			// 3/10 gives 30, and 1/3 gives 33.33, which becomes 33. A tol of 0 makes the quotient
			// infinite or NaN, and that formatted text makes Integer.valueOf throw.
			holder.zhou_progress.setProgress(Integer.valueOf(new DecimalFormat("##0").format(Integer.valueOf(zhou.get(position).getNum_go())/Double.valueOf(zhou.get(position).getNum_tol())*100)));
		}
		 
		// Runs after the getImg image is set, so it overrides that image on every bind of position
		// 1.
		if (position==1) {
			holder.zhou_img.setImageResource(R.drawable.yazhou);
		}
		return convertView;
	}

	class ViewHolder {
		TextView zhou_name;
		TextView zhou_num;
		ImageView zhou_img;
		ProgressBar zhou_progress;
	}

}
