/*
 * Lays out one continent's countries in a RecyclerView, usually a grid. The order is a summary
 * header, the visited countries, a divider header, then the unvisited countries. Positions map to
 * the two lists by offset: getItemViewType decides the row kind, and onBindViewHolder uses the
 * same offsets to pick the country. Flag images are decoded from the assets folder on each bind,
 * while the header's continent image goes through the shared ImageLoader.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.entity.CountryBean;
import com.caltadex.fogmap.utils.CountryCount;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContinentDetailAdapter extends RecyclerView.Adapter {

    /**
     * gone and notGone are read from the bean once in the constructor. Every position calculation
     * below uses their sizes as they are at bind time.
     */
    private List<String> gone;
    private List<String> notGone;
    private Context ctx;
    private final static int TYPE_HEADER1 = 0;  // 已访问，进度和数目栏
    private final static int TYPE_HEADER2 = 1;  // 未访问，分割页
    private final static int TYPE_NORMAL = 2;   // 显示国家名称

    public CountryBean bean;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public ContinentDetailAdapter(CountryBean bean, Context context) {
        this.gone = bean.getPlaceGone();
        this.notGone = bean.getPlaceNotGone();
        this.ctx = context;
        this.bean = bean;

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
    public int getItemViewType(int position) {
        // Position 0 is the summary header, and position gone.size()+1 is the divider. With 3
        // visited countries, positions 1–3 are visited rows and position 4 is the divider.
        if (position == 0) {
            return TYPE_HEADER1;
        } else if (position == gone.size() + 1) {
            return TYPE_HEADER2;
        }
        return TYPE_NORMAL;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER1) {
            View view = View.inflate(parent.getContext(), R.layout.continent_explored_section, null);
            return new ExploredViewHolder(view);
        } else if (viewType == TYPE_HEADER2) {
            View view = View.inflate(parent.getContext(), R.layout.continent_unexplored_section, null);
            return new UnexploredViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.flag_item, null);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_HEADER1) {
            ExploredViewHolder exploredViewHolder = (ExploredViewHolder) holder;
            exploredViewHolder.continentName.setText(bean.getTitle());
            imageLoader.displayImage(ImageDownloader.Scheme.ASSETS.wrap(bean.getImg()),
                    exploredViewHolder.continentIcon, options);
            // Percent visited, truncated. For 3 of 8 countries, 3/8*100 = 37.5, shown as 37. With
            // no countries at all, 0/0 is NaN and the int cast yields 0.
            double masterCost = gone.size();
            double totalCost = gone.size() + notGone.size();
            //这里计算了大陆已经访问了多少国家，这里会影响它的值
            exploredViewHolder.gone_progress.setProgress((int) (masterCost * 1.0 / totalCost * 100));

            // Shows visited/total, for example "(3 / 8)".
            String temp = "(" + gone.size() + " / " + (gone.size() + notGone.size()) + ")";
            exploredViewHolder.gone_divide_notgone.setText(temp);

            if (gone.size() == 0) {
                exploredViewHolder.gone_view.setVisibility(View.GONE);
            }

            return;
        } else if (getItemViewType(position) == TYPE_HEADER2) {
            // The divider row has no data to bind.
            return;
        }

        final int truePos;

        // Turns the adapter position into a list index. Visited rows are offset by the summary
        // header; unvisited rows are also offset by the divider. With 3 visited, position 5 maps
        // to notGone[0].
        if (position < gone.size() + 1) {
            truePos = position - 1;
        } else {
            truePos = position - gone.size() - 2;
        }

        Holder mHolder = (Holder) holder;
        String str = position < gone.size() + 1 ? gone.get(truePos) : notGone.get(truePos);
        mHolder.text.setText(str);
        // Unvisited countries are drawn at half opacity to set them apart from visited ones.
        float alpha = position < gone.size() + 1 ? 1.0f : 0.5f;
        mHolder.itemView.setAlpha(alpha);

        String str1 = CountryCount.pinyinForName(str);

        // The asset path is "flags/" plus the name converted by CountryCount.pinyinForName, plus
        // ".jpg". If the file is missing, a null bitmap is set and the flag view is cleared.
        mHolder.flag.setImageBitmap(getImageFromAssetsFile("flags/" + str1 + ".jpg", ctx));

    }

    @Override
    public int getItemCount() {
        // Counts both country lists plus the two header rows.
        return gone.size() + notGone.size() + 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Makes both header rows span the full grid width while countries take one cell each.
            // This only applies if a GridLayoutManager is already set when the adapter is
            // attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 头部跨列等于总列数
                    return (getItemViewType(position) == TYPE_HEADER1 || getItemViewType(position) == TYPE_HEADER2)
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView flag;

        private Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.flag_item_title);
            flag = (ImageView) itemView.findViewById(R.id.flagIcon);
        }
    }

    private class ExploredViewHolder extends RecyclerView.ViewHolder {

        TextView continentName;
        ImageView continentIcon;
        TextView gone_divide_notgone;
        ProgressBar gone_progress;
        View gone_view;

        private ExploredViewHolder(View itemView) {
            super(itemView);
            continentName = (TextView) itemView.findViewById(R.id.continent_name);
            continentIcon = (ImageView) itemView.findViewById(R.id.continent_icon);
            gone_divide_notgone = (TextView) itemView.findViewById(R.id.gone_divide_notgone);
            gone_progress = (ProgressBar) itemView.findViewById(R.id.gone_progress);
            gone_view = itemView.findViewById(R.id.gone_view);

        }
    }

    private class UnexploredViewHolder extends RecyclerView.ViewHolder {

        private UnexploredViewHolder(View itemView) {
            super(itemView);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * Opens the named asset and decodes it. On an IOException the trace is printed and null is
     * returned.
     */
    private Bitmap getImageFromAssetsFile(String fileName, Context context) {

        Bitmap image = null;

        //获取资源管理器

        AssetManager am = context.getResources().getAssets();

        try {

            InputStream is = am.open(fileName);

            image = BitmapFactory.decodeStream(is);

            is.close();

        } catch (IOException e) {

            e.printStackTrace();

        }


        return image;

    }
}
