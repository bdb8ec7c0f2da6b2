/*
 * Pager over a card's images, with the card's time, place and content shown as text below it. All
 * of this comes from intent extras. The "img" string is split into the pics list, which drives
 * both the pager count and the "n/total" counter. Each page is a new ImageView filled by Glide,
 * from a URL or from a local file.
 */
package com.caltadex.fogmap;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.baseactivity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志卡片的图片页：左右翻看卡片的图片（"img"，逗号分隔的本地路径或网址），
 * 下面是卡片的时间（"time"）、地点（"StartPos"，轨迹记录还有 "EndPos"）和内容（"content"）。
 */
public class PicAct extends BaseActivity implements View.OnClickListener {

    private List<String> pics = new ArrayList<String>();
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_act);
        findViewById(R.id.tv_pic_back).setOnClickListener(this);
        tv_index = (TextView) findViewById(R.id.tv_pic_index);
        TextView tv_time = (TextView) findViewById(R.id.tv_pic_time);
        TextView tv_pos = (TextView) findViewById(R.id.tv_pic_pos);
        TextView tv_content = (TextView) findViewById(R.id.tv_pic_content);

        String img = getIntent().getStringExtra("img");
        if (!TextUtils.isEmpty(img)) {
            // Splits on commas, trims each part and drops blank ones. Example: "a.jpg, ,b.jpg"
            // becomes [a.jpg, b.jpg].
            for (String s : img.split(",")) {
                if (s.trim().length() > 0) {
                    pics.add(s.trim());
                }
            }
        }

        tv_time.setText(getIntent().getStringExtra("time"));
        String content = getIntent().getStringExtra("content");
        // A null content is shown as an empty string.
        tv_content.setText(content == null ? "" : content);
        String startPos = getIntent().getStringExtra("StartPos");
        String endPos = getIntent().getStringExtra("EndPos");
        // "tingliu" 表示停留，不是一段轨迹
        if (!TextUtils.isEmpty(startPos) && !TextUtils.isEmpty(endPos) && !endPos.equals("tingliu")) {
            tv_pos.setText(startPos + " → " + endPos);
        } else if (!TextUtils.isEmpty(startPos)) {
            tv_pos.setText(startPos);
        } else {
            tv_pos.setVisibility(View.GONE);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_pics);
        viewPager.setAdapter(new PicAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }
        });
        // Set once by hand because onPageSelected does not fire for the first page shown.
        setIndex(0);
    }

    private void setIndex(int position) {
        // With no images, the counter is blank instead of reading "1/0".
        if (pics.size() == 0) {
            tv_index.setText("");
        } else {
            tv_index.setText((position + 1) + "/" + pics.size());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pic_back) {
            finish();
        }
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a new ImageView, and destroyItem removes it from the container.
            ImageView iv = new ImageView(PicAct.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = pics.get(position);
            // An http or https prefix loads from the network. Anything else is treated as a local
            // file path.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                Glide.with(PicAct.this).load(path).into(iv);
            } else {
                Glide.with(PicAct.this).load(new File(path)).into(iv);
            }
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the test
            // here.
            return view == object;
        }
    }
}
