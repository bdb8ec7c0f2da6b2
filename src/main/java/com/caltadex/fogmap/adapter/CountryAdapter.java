/*
 * Fills a ListView with one row per continent: a large asset image, the name, a progress bar and a
 * visited/total count. Row views are recycled through a ViewHolder stored in the view's tag, so
 * lookups happen only when a row is first inflated. Images load through the shared ImageLoader,
 * with R.drawable.zhongguo shown while loading and on failure.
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

/**
 * 大洲列表item的adapter
 */
public class CountryAdapter extends BaseAdapter {

    private LayoutInflater inflate;

    private List<CountryBean> continents;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;


    public List<CountryBean> getContinents() {
        return continents;
    }

    public CountryAdapter(Context context, List<CountryBean> continents) {
        this.continents = continents;

        this.inflate = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhongguo) //设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.zhongguo) //设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.zhongguo) //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) //是否将图片缓存到内存中
                .cacheOnDisk(true) //是否将图片缓存到sd卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //以什么方式对图片进行解码
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();
    }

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
        // Each row's id is just its position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryBean bean = continents.get(position);
        ViewHolder holder = null;
        // A recycled convertView already holds its ViewHolder in its tag; only a new row is
        // inflated and looked up.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.world_item, null);
            holder = new ViewHolder();
            holder.zhou_img = convertView.findViewById(R.id.zhou_img);
            holder.zhou_name = convertView.findViewById(R.id.zhou_name);
            holder.zhou_num = convertView.findViewById(R.id.zhou_num);
            holder.zhou_progress = convertView.findViewById(R.id.zhou_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(ImageDownloader.Scheme.ASSETS.wrap(bean.getImgbig()),
                holder.zhou_img, options);
        // t1 is the visited count and t2 the total. For 12 of 48, the progress is 25 and the text
        // reads "12/48" with the 12 in red. When t2 is 0, the NaN result casts to 0.
        int t1 = bean.getPlaceGone().size();
        int t2 = bean.getPlaceGone().size() + bean.getPlaceNotGone().size();
        holder.zhou_name.setText(bean.getTitle());
        //这里计算了大陆已经访问了多少国家，这里会影响它的值
        double masterCost = t1;
        double totalCost = t2;

        holder.zhou_progress.setProgress((int) (masterCost * 1.0 / totalCost * 100));
        Spanned t3 = Html.fromHtml("<font color=#D80000>" + t1 + "</font>/" + t2);
        holder.zhou_num.setText(t3);

        return convertView;
    }

    class ViewHolder {
        ImageView zhou_img;
        TextView zhou_name, zhou_num;
        ProgressBar zhou_progress;
    }
}
