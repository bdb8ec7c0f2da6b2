/*
 * Shows a full-screen viewer for the pictures held in Bimp's lists, starting at the index passed
 * in the "position" extra, and lets the user page through them and delete them. onCreate sets the
 * window flags and reads the index. initViews then finds the views and registers this activity as
 * the pager's page listener, and setInfo fills the counters, decodes the current file into the
 * gesture view and opens the pager at that index. onPageSelected keeps the position field current
 * while paging. The delete dialog removes the entry at that position from Bimp and closes the
 * activity once no pictures remain.
 */
package com.caltadex.fogmap.shequ;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.photo.Bimp;
import com.caltadex.fogmap.view.scaleview.GestureImageView;

public class BuildMoodPics extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * Index of the picture on screen, used for Bimp.drr, Bimp.bmp and Bimp.path alike; updated on
     * each page selection and read by the delete handler.
     */
    private int position;
    private LinearLayout shanchu_title;
    private GestureImageView big_pic;
    private TextView weizhi;  // 当前图片在第几张
    private TextView zongshu;
    private Bitmap big_bitmap;

    private ViewPager viewPager;
    private BuildImagePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle saveInstancesState) {
        super.onCreate(saveInstancesState);

        // 不显示系统的标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to be called before setContentView or Android throws, so these
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.build_mood_pic);

        // Defaults to -1 when the extra is absent, and setInfo uses it directly as a list index,
        // so the caller has to supply a valid one.
        position = this.getIntent().getIntExtra("position", -1);

        initViews();
        setInfo();
    }

    private void initViews() {

        shanchu_title = (LinearLayout) findViewById(R.id.shanchu_title);
        findViewById(R.id.xianshi_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        big_pic = (GestureImageView) findViewById(R.id.image_pager);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() { // 返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {   // 删除
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });

        weizhi = (TextView) findViewById(R.id.tupian_weizhi);
        zongshu = (TextView) findViewById(R.id.tupian_zongshu);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(this);

    }

    private void setInfo() {

        // position + 1 is evaluated before the string concatenation, so index 2 displays "3", a
        // one-based counter.
        weizhi.setText(position + 1 + "");   // 当前图片在第几张
        zongshu.setText(Bimp.bmp.size() + "");   // 图片总数

        // decodeFile returns null for a file it cannot read, and in that case the gesture view is
        // left untouched.
        big_bitmap = BitmapFactory.decodeFile(Bimp.drr.get(position));
        if (big_bitmap != null) {
            big_pic.setImageBitmap(big_bitmap);  // 显示当前图片
        }
        pagerAdapter = new BuildImagePagerAdapter(this, shanchu_title);
        viewPager.setAdapter(pagerAdapter);
        // Opening the pager at the same index keeps it in line with the counters set above.
        viewPager.setCurrentItem(position);
    }

    /**
     * 删除的方法
     */
    private void deleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除此图片吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The same index is removed from all three lists so their entries
                                // stay aligned, and Bimp.max drops by one along with them.
                                Bimp.drr.remove(position);
                                Bimp.bmp.remove(position);
                                Bimp.path.remove(position);
                                Bimp.max--;
                                weizhi.setText(position + 1 + "");
                                zongshu.setText(Bimp.bmp.size() + "");
                                pagerAdapter.notifyDataSetChanged();

                                shanchu_title.setVisibility(View.GONE);

                                // With the last picture gone there is nothing left to page
                                // through, so the screen closes.
                                if (Bimp.bmp.size() == 0) {
                                    finish();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Any change of scroll state hides the delete bar, so the bar never stays up over a
        // different picture.
        shanchu_title.setVisibility(View.GONE);   // 当切换图片时，将删除按钮隐藏
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int selectedPosition) {
        // Keeping position in sync means a later delete removes the picture that is actually
        // showing.
        position = selectedPosition;
        weizhi.setText(position + 1 + "");   // 当前图片在第几张
        zongshu.setText(Bimp.bmp.size() + "");   // 图片总数
    }
}
