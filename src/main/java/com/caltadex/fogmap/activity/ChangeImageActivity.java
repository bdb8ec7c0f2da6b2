/*
 * Shows seven map-icon choices, each tied to a level threshold, and stores the one chosen.
 * initData turns the current user's fog dot count into a level through DBUtils and LocationUtils.
 * It builds one ChangeImageBean per icon marked unlocked or locked and binds them to a
 * ChangeImageAdapter on a MyListView. Tapping an unlocked row saves its threshold through
 * Config.setLevel0 and highlights that row in the adapter. Tapping a locked row only shows a
 * toast.
 */
package com.caltadex.fogmap.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.adapter.ChangeImageAdapter;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.entity.ChangeImageBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.DBUtils;
import com.caltadex.fogmap.utils.LocationUtils;
import com.caltadex.fogmap.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeImageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView title;
    private LinearLayout title_change;
    private MyListView image_listview;
    private ChangeImageAdapter adapter;
    /**
     * Beans are added in loop order, so a list position equals the loop index i, and the click
     * handler's position-to-threshold mapping depends on that.
     */
    private List<ChangeImageBean> list;
    private ChangeImageBean changeimage;
    /**
     * The user's current level, read once per onCreate. Unlock states are fixed when the list is
     * built and are not refreshed while the screen stays open.
     */
    private int expLevel;
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changgeimage_activity);
        initView();
        initData();
    }

    private void initData() {
        list = new ArrayList<ChangeImageBean>();
        // The level is the string LocationUtils.getLevel derives from the count
        // DBUtils.fogDotsCountQuchong returns for the user's uid. Integer.parseInt throws
        // NumberFormatException on a non-numeric string, and nothing here catches it, so onCreate
        // would fail.
        expLevel = Integer.parseInt(LocationUtils.getLevel(DBUtils.fogDotsCountQuchong(Config.getUser(getApplicationContext()).getUid())));
        // Entry 0 is always unlocked. Entry i from 1 to 6 unlocks when expLevel > 100 * i - 1,
        // that is, at least 100 * i. For example, expLevel 250 unlocks entries 0, 1 and 2 and
        // leaves 3 to 6 locked.
        for (int i = 0; i < 7; i++) {
            if(i == 0){
                ChangeImageBean changeimage = new ChangeImageBean();
                changeimage.setLevel("LV0");
                changeimage.setLock("已解锁");
                changeimage.setDrawable(getResources().getDrawable(R.drawable.jiaoya));
                changeimage.setName("默认方式");
                list.add(changeimage);
            }else if (i == 1) {
                // The two branches build the same bean except for the lock text, which is the only
                // field the click handler checks.
                if (expLevel > 99) {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV100");
                    changeimage.setLock("已解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.huabanche));
                    changeimage.setName("滑板车");
                    list.add(changeimage);
                } else {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV100");
                    changeimage.setLock("未解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.huabanche));
                    changeimage.setName("滑板车");
                    list.add(changeimage);
                }
            } else if (i == 2) {
                if (expLevel > 199) {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV200");
                    changeimage.setLock("已解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.zixingche));
                    changeimage.setName("自行车");
                    list.add(changeimage);
                } else {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV200");
                    changeimage.setLock("未解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.zixingche));
                    changeimage.setName("自行车");
                    list.add(changeimage);
                }
            } else if (i == 3) {
                if (expLevel > 299) {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV300");
                    changeimage.setLock("已解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.motuo));
                    changeimage.setName("摩托车");
                    list.add(changeimage);
                } else {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV300");
                    changeimage.setLock("未解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.motuo));
                    changeimage.setName("摩托车");
                    list.add(changeimage);
                }
            } else if (i == 4) {
                if (expLevel > 399) {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV400");
                    changeimage.setLock("已解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.car));
                    changeimage.setName("小轿车");
                    list.add(changeimage);
                } else {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV400");
                    changeimage.setLock("未解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.car));
                    changeimage.setName("小轿车");
                    list.add(changeimage);
                }
            } else if(i == 5) {
                if (expLevel > 499) {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV500");
                    changeimage.setLock("已解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.huoche));
                    changeimage.setName("火车");
                    list.add(changeimage);
                } else {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV500");
                    changeimage.setLock("未解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.huoche));
                    changeimage.setName("火车");
                    list.add(changeimage);
                }
            }else if(i == 6){
                if (expLevel > 599) {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV600");
                    changeimage.setLock("已解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.feiji_blue));
                    changeimage.setName("飞机");
                    list.add(changeimage);
                } else {
                    ChangeImageBean changeimage = new ChangeImageBean();
                    changeimage.setLevel("LV600");
                    changeimage.setLock("未解锁");
                    changeimage.setDrawable(getResources().getDrawable(R.drawable.feiji_blue));
                    changeimage.setName("飞机");
                    list.add(changeimage);
                }
            }
        }
        adapter = new ChangeImageAdapter(this, list);
        image_listview.setAdapter(adapter);
        image_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lock test compares against the exact "未解锁" text set when the list is built,
                // so the two strings must stay identical for locked rows to be refused.
                if (((ChangeImageBean) parent.getAdapter().getItem(position)).getLock().equals("未解锁")) {
                    Toast.makeText(getApplication(), "还未解锁，请努力升级", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored value is "-1" for the default icon and otherwise 100 times the
                    // position as text. For example, position 3 stores "300", the same threshold
                    // shown in its level label.
                    if (position == 0) {
                        Config.setLevel0(ChangeImageActivity.this, "-1");
                    } else if (position == 1) {
                        Config.setLevel0(ChangeImageActivity.this, "100");
                    } else if (position == 2) {
                        Config.setLevel0(ChangeImageActivity.this, "200");
                    } else if (position == 3) {
                        Config.setLevel0(ChangeImageActivity.this, "300");
                    } else if (position == 4) {
                        Config.setLevel0(ChangeImageActivity.this, "400");
                    } else if (position == 5) {
                        Config.setLevel0(ChangeImageActivity.this, "500");
                    } else if (position == 6) {
                        Config.setLevel0(ChangeImageActivity.this, "600");
                    }
                    // setSelection records the chosen row, and notifyDataSetChanged is needed so
                    // the visible rows redraw with the new highlight.
                    adapter.setSelection(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        title_change = (LinearLayout) findViewById(R.id.title_change);
        // Title and back are looked up inside the title_change header, so their ids resolve within
        // that included layout.
        title = (TextView) title_change.findViewById(R.id.title);
        back = (LinearLayout) title_change.findViewById(R.id.back);
        title.setText("更改图标");
        image_listview = (MyListView) findViewById(R.id.image_listview);
        back.setOnClickListener(this);
        image_listview.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back is the header's LinearLayout registered in initView, and tapping it only closes
            // the screen without saving anything.
            case R.id.back:
                finish();
                break;
        }
    }
}
