/*
 * Shows a ranking list fetched from the server and, in a list header, the cover image and user
 * name of the first-ranked entry. When the logged-in user owns that entry, tapping the cover lets
 * them pick a gallery image, crop it to 16:9 and upload it. setData posts the user id with type 2,
 * parses the reply with Gson and installs a new MyAdapterRight. While binding row 0, the adapter
 * fills the header and stores that row's grid name in gname. The image flow runs gallery pick,
 * then crop into a fixed external file, then onActivityResult reads that file, saves a JPEG copy
 * and posts it with gname; a 200 reply reloads the list.
 */
package com.caltadex.fogmap.quanmin.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.Ranking2Bean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.game.UploadPicUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class RankingRightFragment extends Fragment {
    private static final String TAG = "RankingRightFragment";
    private ListView lv_right;
    private ImageView iv_fengmian;
    private TextView tv_fengmian;
    private TextView tv_name;
    private String uid;
    /**
     * Local JPEG copy of the cropped image, created on first need under /ZuJi/head and reused for
     * as long as the file still exists.
     */
    private File tempFile;
    /**
     * Where the crop activity is told to write its output; it is set in startPhotoZoomXiaomi and
     * read back when the crop result arrives, so a crop result can only be read after that method
     * has run in this instance.
     */
    private Uri uritempFile;
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪结果
    /**
     * Grid name of the first-ranked row, set while the adapter binds position 0; it stays empty
     * until then, and the upload is skipped while it is empty.
     */
    private String gname = "";


    /**
     * Handles both steps of the cover flow: a gallery pick starts the crop, and a crop result
     * leads to saving and uploading. Other request codes match no case and do nothing beyond the
     * super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // A cancelled pick returns null data, and then no crop is started.
                if (data != null) {
                    LogUtil.e(TAG, "上传失败，空的空的空的空的空的空的空的111111111");
                    Uri uri = data.getData();
                    startPhotoZoomXiaomi(uri);
                }
                break;
            case PHOTO_REQUEST_CUT:
                LogUtil.e(TAG, "上传失败，空的空的空的空的空的空的空的333333");

                // A null intent ends the flow here; when the intent is present, the image is still
                // read from uritempFile and not from the intent.
                if (data == null) {
                    return;
                }

                try {

                    InputStream in = getActivity().getContentResolver().openInputStream(uritempFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A missing or undecodable crop file yields a null bitmap, which stops the
                    // flow before any file or network work.
                    if (bitmap == null) {
                        return;
                    }
                    ByteArrayOutputStream os = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);

                    // Reuses the earlier local file unless it was never created or has since been
                    // deleted.
                    if (tempFile == null || !tempFile.exists()) {
                        tempFile = ImageUtil.createFile(getContext(), "/ZuJi/head");
                    }
                    String path = tempFile.getAbsolutePath();
                    FileOutputStream out = new FileOutputStream(path);
                    // Writes the bitmap at full JPEG quality, replacing any earlier content of the
                    // same file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Without a network connection only the local copy is kept, and a failure
                    // toast is shown.
                    if (Config.checkNetwork(getContext())) {
                        //有网络的情况下  上传图片
                        String pic = UploadPicUtils.bitmaptoString(bitmap);
                        // The upload is keyed by the grid name, so nothing is sent until the list
                        // has bound its first row at least once.
                        if (TextUtils.isEmpty(gname)) return;

                        OkHttpUtils.post().url("http://api.ranking.example//api/UploadPic/pic2")
                                .addParams("pic2", pic)
                                .addParams("uid", Config.getUid2(getActivity()))
                                .addParams("gName", gname)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtil.e("Uploadpic", "fail" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtil.e("Uploadpic", response);

                                JSONObject object = null;
                                try {
                                    object = new JSONObject(response);
                                    // resCode 200 shows an "under review" toast and reloads the
                                    // list; 618 reports that another player now holds the grid;
                                    // any other code gets a generic failure toast. A body that is
                                    // not JSON, or has no resCode, throws, and the exception is
                                    // only printed.
                                    if (object.getInt("resCode") == 200) {
                                        Toast.makeText(getContext(), "图片上传成功，正在审核中，请耐心等待", Toast.LENGTH_LONG).show();
                                        setData();
                                    } else if (object.getInt("resCode") == 618) {
                                        Toast.makeText(getContext(), "更新失败，该格子已被其他玩家买走", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ToastUtil.creatToast(getContext(), "上传头像失败").show();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    /**
     * Starts the camera crop action on the picked image, asking for a 16:9 area scaled to 640×360
     * and saved as JPEG to small.jpg at the root of external storage. The result comes back under
     * PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoomXiaomi(Uri uri) {

        Intent intent = new Intent(
                "com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "false");

        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 360);

        // Kept in a field because onActivityResult reads the cropped image back from this same
        // location.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Inflates the list and a header whose cover image, cover label and name are filled later by
     * the adapter, then starts the first load. uid is read here because getView compares it with
     * the owner of row 0.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View View = android.view.View.inflate(getContext(), R.layout.fragment_ranking_right, null);
        uid = Config.getUser(getContext()).getUid();
        lv_right = (ListView) View.findViewById(R.id.lv_right);
        View head = android.view.View.inflate(getContext(), R.layout.fragment_ranking_right_head, null);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_fengmian = (TextView) head.findViewById(R.id.tv_fengmian);
        iv_fengmian = (ImageView) head.findViewById(R.id.iv_game_fengmian);
        lv_right.addHeaderView(head);
        setData();
        return View;
    }

    /**
     * Posts the user id with type "2". On resCode 200 it replaces the adapter with a new one over
     * the returned list; other codes leave the previous list in place, and request failures are
     * only logged.
     */
    private void setData() {
        OkHttpUtils.post().url("http://api.ranking.example//api/GetRankList")
                .addParams("uid", Config.getUid2(getActivity()))
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, "fail    " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG + "right", response);
                        Gson gson = new Gson();
                        Ranking2Bean ranking2Bean = gson.fromJson(response, Ranking2Bean.class);
                        if (ranking2Bean.getResCode() == 200) {
                            List<Ranking2Bean.DataBean> data = ranking2Bean.getData();
                            MyAdapterRight myAdapterRight = new MyAdapterRight(data);
                            lv_right.setAdapter(myAdapterRight);
                        }
                    }
                });
    }

    /**
     * Binds ranking entries to rows and, through row 0, also sets the fragment's header views and
     * gname. The header therefore changes only when the first row is bound.
     */
    class MyAdapterRight extends BaseAdapter {
        List<Ranking2Bean.DataBean> list;

        MyAdapterRight(List<Ranking2Bean.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
            MyHolderRight holder;
            android.view.View item;
            // New rows cache their child views in a holder stored as the view's tag and are scaled
            // once by AutoUtils; recycled rows skip both steps.
            if (convertView == null) {
                //没有历史缓存，创建新的
                holder = new MyHolderRight();
                item = android.view.View.inflate(getContext(), R.layout.item_game_grid_right, null);
                holder.tv_price = (TextView) item.findViewById(R.id.tv_price);
                holder.tv_index = (TextView) item.findViewById(R.id.tv_index);
                holder.tv_gname = (TextView) item.findViewById(R.id.tv_gname);
                holder.tv_name = (TextView) item.findViewById(R.id.tv_name);
                holder.iv_huangguan = (ImageView) item.findViewById(R.id.iv_huangguan);
                holder.iv_touxiang = (ImageView) item.findViewById(R.id.civ);

                item.setTag(holder);
                AutoUtils.autoSize(item);
            } else {
                item = convertView;
                holder = (MyHolderRight) item.getTag();
            }

            Ranking2Bean.DataBean dataBean = list.get(position);
            // The rank shown is one-based: position 0 displays "1" and position 9 displays "10".
            holder.tv_index.setText(position + 1 + "");
            holder.tv_name.setText(dataBean.getName());
            holder.tv_gname.setText("坐标：" + dataBean.getGridName());
            holder.tv_price.setText(dataBean.getPrice() + "");

            // Only the first entry shows the crown and updates the header with its cover picture,
            // user name and gname. Every other row hides the crown, which also clears it on a
            // recycled row that was once row 0.
            if (position == 0) {
                tv_fengmian.setVisibility(android.view.View.VISIBLE);
                holder.iv_huangguan.setVisibility(android.view.View.VISIBLE);
                String pic2 = dataBean.getPic2();
                gname = dataBean.getGridName();
                tv_name.setText(dataBean.getUserName());

                // With no pic2 the header keeps whatever image it already shows. Otherwise Glide's
                // memory cache is cleared and disk caching is off, so each bind fetches the cover
                // from the server instead of reusing a cached copy.
                if (!TextUtils.isEmpty(pic2)) {
                    Glide.get(getContext()).clearMemory();
                    Glide.with(getContext()).asBitmap()
                            .load("http://api.ranking.example" + pic2)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_fengmian);
                }
                // Compares the logged-in uid with the entry's uid as text: a stored uid "42"
                // matches an entry whose getUid() gives 42. Only on a match does the cover get a
                // tap listener that opens the gallery; otherwise the cover label is hidden.
                if (uid.equals(dataBean.getUid() + "")) {
                    //占领封面
                    tv_fengmian.setVisibility(android.view.View.VISIBLE);
                    iv_fengmian.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        }
                    });
                } else {
                    tv_fengmian.setVisibility(android.view.View.INVISIBLE);
                }

            } else {
                holder.iv_huangguan.setVisibility(android.view.View.INVISIBLE);
            }
            String pic1;
            // Uses pic1 when it is set and falls back to the avatar otherwise; either path is
            // appended to the server base address.
            if (TextUtils.isEmpty(dataBean.getPic1())) {
                pic1 = "http://api.ranking.example" + dataBean.getAvatar();
            } else {
                pic1 = "http://api.ranking.example" + dataBean.getPic1();
            }

            // Memory and disk caches are both skipped, so every bind loads the image from the
            // network again.
            Glide.with(getContext()).load(pic1)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iv_touxiang);


            // Positions 0 to 2 give the rank and price one text color and all other rows another.
            // Both branches set the color, so a recycled row never keeps the color of its previous
            // position.
            if (position <= 2) {
                holder.tv_index.setTextColor(Color.parseColor("#feb400"));
                holder.tv_price.setTextColor(Color.parseColor("#feb400"));
            } else {
                holder.tv_index.setTextColor(Color.parseColor("#cacaca"));
                holder.tv_price.setTextColor(Color.parseColor("#cacaca"));
            }
            return item;
        }

        class MyHolderRight {
            TextView tv_index;
            TextView tv_price;
            TextView tv_gname;
            TextView tv_name;
            ImageView iv_huangguan;
            ImageView iv_touxiang;
        }

    }
}
