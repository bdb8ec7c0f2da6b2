/*
 * Shows one row per CountryBean with an asset image, its title, and a progress bar plus a colored
 * "gone/total" count. The count is computed from the sizes of the bean's two place lists. Images
 * load through the Universal Image Loader singleton with display options built once in the
 * constructor, which show the same drawable while loading, on failure and for an empty URI. Rows
 * are recycled through a ViewHolder stored as the view's tag.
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
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.CountryBean;

import java.util.List;

public class NewWorldAdapter extends BaseAdapter {

	private List<CountryBean> continents;

	public List<CountryBean> getContinents() {
		return continents;
	}

	public NewWorldAdapter(Context context, List<CountryBean> continents) {
		super();
		this.continents = continents;
		inflate = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();

		// Memory and disk caching avoid reloading an image when rows scroll back into view.
		// Power-of-two sampling and RGB_565 reduce the bitmap's memory use.
		options = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.zhongguo)//
				.showImageOnFail(R.drawable.zhongguo)
				.showImageForEmptyUri(R.drawable.zhongguo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private LayoutInflater inflate;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public int getCount() {
		return continents.size();
	}

	@Override
	public Object getItem(int position) {
		return continents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryBean info = continents.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.world_item, null);
			holder = new ViewHolder();
			holder.zhou_img = (ImageView) convertView.findViewById(R.id.zhou_img);
			holder.zhou_name = (TextView) convertView.findViewById(R.id.zhou_name);
			holder.zhou_num = (TextView) convertView.findViewById(R.id.zhou_num);
			holder.zhou_progress = (ProgressBar) convertView.findViewById(R.id.zhou_progress);
			convertView.setTag(holder);
		}else {    
            holder = (ViewHolder) convertView.getTag();  
        } 
		
        // The image name is wrapped with the assets scheme, so the loader reads it from the app's
        // assets folder rather than the network.
        imageLoader.displayImage(ImageDownloader.Scheme.ASSETS.wrap(info.getImgbig()), holder.zhou_img, options);
        int gone = info.getPlaceGone().size();
        int notGone = info.getPlaceNotGone().size();
        int total = gone+notGone;
        holder.zhou_name.setText(info.getTitle());
        // The percentage comes from the two counts: 3 gone of 12 total gives 3.0/12*100 = 25. With
        // a total of 0 the double division yields NaN, which the int cast turns into 0.
        holder.zhou_progress.setProgress((int) (gone*1.0/total*100));
        // The HTML font tag colors only the visited count red; the slash and total keep the view's
        // default color.
        Spanned spanned = Html.fromHtml("<font color=#D80000>"+gone+"</font>/"+total);
        holder.zhou_num.setText(spanned);
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView zhou_img;
		TextView zhou_name;
		TextView zhou_num;
		ProgressBar zhou_progress;

	}

}
