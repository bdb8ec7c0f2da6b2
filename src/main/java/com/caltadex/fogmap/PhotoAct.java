/*
 * Image picker over every image the MediaStore lists, newest first. Taps toggle images in a local
 * list kept in tap order. The cap of 9 counts both this list and the paths already in Bimp.drr. On
 * "done", the choices are merged into Bimp.drr without duplicates and Bimp.isSelect is set. Back
 * leaves Bimp untouched. The adapter reads allPaths and selected from the activity directly, so it
 * is notified after every change to selected.
 */
package com.caltadex.fogmap;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.baseactivity.BaseActivity;
import com.caltadex.fogmap.photo.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图片发印象。选中的图片路径在点“完成”时加到 Bimp.drr，
 * 发印象页回来后在 onResume 里把它们压缩成 Bimp.bmp。一条印象最多 9 张图。
 */
public class PhotoAct extends BaseActivity implements View.OnClickListener {

    private static final int MAX_PIC = 9;

    private List<String> allPaths = new ArrayList<String>(); // 相册里所有图片，新的在前
    /**
     * Kept in tap order, and each path's position plus one is the number drawn on its cell.
     */
    private List<String> selected = new ArrayList<String>();
    private PhotoAdapter adapter;
    private TextView tv_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_act);
        findViewById(R.id.tv_photo_back).setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_photo_done);
        tv_done.setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gv_photos);

        // Must run before the adapter is created. allPaths is filled only here, once per launch.
        loadPhotos();
        if (allPaths.size() == 0) {
            Toast.makeText(getApplicationContext(), "相册里没有图片", Toast.LENGTH_SHORT).show();
        }
        adapter = new PhotoAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes allPaths directly because the adapter is backed by that
                // list.
                String path = allPaths.get(position);
                if (selected.contains(path)) {
                    // Removing shifts later entries down. If A, B and C were picked and A is
                    // removed, B becomes 1 and C becomes 2.
                    selected.remove(path);
                } else {
                    // 已经加过的图片也算在 9 张里
                    if (Bimp.drr.size() + selected.size() >= MAX_PIC) {
                        Toast.makeText(getApplicationContext(), "最多选择" + MAX_PIC + "张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selected.add(path);
                }
                // Every cell is redrawn because a removal can renumber other cells.
                adapter.notifyDataSetChanged();
                setDoneText();
            }
        });
        setDoneText();
    }

    /**
     * 查出相册里的所有图片路径
     */
    private void loadPhotos() {
        Cursor cursor = null;
        try {
            // Queries only the file path column, sorted by modification date, newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path or whose file is no longer on disk.
                if (path != null && new File(path).exists()) {
                    allPaths.add(path);
                }
            }
        } catch (Exception e) {
            // 没有读存储的权限时查不到
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setDoneText() {
        // Example: with 3 paths in drr and 2 selected here, the button reads "完成(5/9)".
        tv_done.setText("完成(" + (Bimp.drr.size() + selected.size()) + "/" + MAX_PIC + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_back:
                finish();
                break;
            case R.id.tv_photo_done:
                // With nothing selected, done just closes, and isSelect is left as it was.
                if (selected.size() > 0) {
                    for (String path : selected) {
                        // A path already in drr is not added a second time.
                        if (!Bimp.drr.contains(path)) {
                            Bimp.drr.add(path);
                        }
                    }
                    Bimp.isSelect = true;
                }
                finish();
                break;
        }
    }

    class PhotoAdapter extends BaseAdapter {
        private Context context;

        PhotoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return allPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return allPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, which is enough since the list never changes after loading.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is offered, and caches its child views in
            // a ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.photo_act_item, null);
                holder = new ViewHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.tv_check = (TextView) convertView.findViewById(R.id.tv_photo_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = allPaths.get(position);
            // The image is loaded again on every bind, so a recycled cell shows the picture for
            // its new position.
            Glide.with(context).load(new File(path)).into(holder.iv_photo);
            // The index into selected gives the tap-order number, plus one.
            int index = selected.indexOf(path);
            if (index >= 0) {
                // 显示选中的顺序
                holder.tv_check.setVisibility(View.VISIBLE);
                holder.tv_check.setText((index + 1) + "");
            } else {
                // Hidden explicitly because a recycled cell may still show a number from its
                // earlier position.
                holder.tv_check.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_photo;
            TextView tv_check;
        }
    }
}
