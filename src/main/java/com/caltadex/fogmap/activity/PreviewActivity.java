/*
 * Full-screen image pager for viewing only. startImagePagerActivity packs a list of URLs and a
 * start index into the intent. onCreate reads them back, builds one ImageAdapter page per URL, and
 * draws a row of guide dots. An OnPageChangeListener calls setFocus so the dots follow the
 * selected page. Tapping a photo, the area around it, or the left action-bar button finishes the
 * screen. The layout's delete button is hidden, and the list is never changed here.
 */
package com.caltadex.fogmap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;
import com.caltadex.fogmap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 只看不删的图片浏览：显示 "imgurls" 里的图片，从 "position" 开始，点图片返回。
 * 要编辑图片列表的地方用 Preview2Activity。
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    //图片浏览的指引组件
    private LinearLayout guideGroup;
    private List<View> guideViewList = new ArrayList<View>();
    /**
     * Read from the "imgurls" extra, or replaced by an empty list when the extra is absent. The
     * adapter and addGuideView both size themselves from this list.
     */
    private ArrayList<String> imgUrls;

    /**
     * 打开图片浏览。context 可以是 Application，所以加上 NEW_TASK。
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only an ArrayList.
        intent.putStringArrayListExtra("imgurls", new ArrayList<String>(imgUrls));
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview2);
        findViewById(R.id.action_bar_left).setOnClickListener(this);
        // 这里不能删除图片
        findViewById(R.id.delete_iv).setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);

        imgUrls = getIntent().getStringArrayListExtra("imgurls");
        if (imgUrls == null) {
            imgUrls = new ArrayList<String>();
        }
        // Defaults to the first page. ViewPager clamps a value outside the range of pages.
        int startPos = getIntent().getIntExtra("position", 0);

        // With zero or one image the dot row is hidden, even though addGuideView still creates a
        // dot for a single image.
        if (imgUrls.size() <= 1) {
            guideGroup.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new ImageAdapter(this, imgUrls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setFocus(position);
            }
        });
        // Called before any dots exist. If this triggers onPageSelected, setFocus walks an empty
        // list, and addGuideView then marks startPos itself.
        viewPager.setCurrentItem(startPos);
        addGuideView(startPos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }

    /**
     * 每张图一个圆点，选中当前页
     */
    private void addGuideView(int pos) {
        // Clears only the tracking list. Views already inside guideGroup are not removed, and the
        // shown code calls this once per screen.
        guideViewList.clear();
        for (int i = 0; i < imgUrls.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.selector_guide_bg);
            // Exactly one dot starts selected: the one at pos. The selector drawable gives it the
            // selected look.
            view.setSelected(i == pos);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.gudieview_width),
                    getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            // A left margin of 10 raw pixels, not dp, separates the dots.
            layoutParams.setMargins(10, 0, 0, 0);
            guideGroup.addView(view, layoutParams);
            guideViewList.add(view);
        }
    }

    private void setFocus(int index) {
        for (int i = 0; i < guideViewList.size(); i++) {
            // Selects only the dot whose index matches the page. For example, moving to page 2 of
            // 4 selects dot 2 and clears dots 0, 1 and 3.
            guideViewList.get(i).setSelected(i == index);
        }
    }

    private class ImageAdapter extends PagerAdapter {
        private List<String> datas;
        private Context context;
        private LayoutInflater inflater;

        ImageAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot set to false, then added to the container explicitly
            // below, because PagerAdapter needs the page view inside the container.
            View itemView = inflater.inflate(R.layout.item_preview_image, container, false);
            PhotoView image = (PhotoView) itemView.findViewById(R.id.image);
            AVLoadingIndicatorView av = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi);
            // The loading spinner and the video button in the shared item layout are not used for
            // still images.
            av.setVisibility(View.GONE);
            itemView.findViewById(R.id.to_vid).setVisibility(View.GONE);

            String path = datas.get(position);
            // A null or empty path leaves the PhotoView blank and Glide is never called for it.
            if (path != null && path.length() > 0) {
                Glide.with(context)
                        .load(path)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            }
            // 点图片或图片外面都返回
            image.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            image.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView imageView) {
                    finish();
                }
            });
            container.addView(itemView);
            // The returned view is the page's key object. isViewFromObject matches it by identity,
            // and destroyItem removes it.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
