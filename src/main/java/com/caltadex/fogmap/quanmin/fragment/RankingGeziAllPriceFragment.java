/*
 * Shows players ranked by total grid price, features the top entry in a list header, and lets that
 * top player replace the header cover image. initViews builds the list and header, then setData
 * posts a rank request of type 3. The reply's list goes to MyAdapterRight and the current user's
 * figures go into the header. While binding row 0, the adapter records gname and fills the header
 * name and cover. It makes the cover clickable only when the logged-in uid matches that row's uid.
 * A click starts a gallery pick, onActivityResult sends the picked image to a 16:9 crop, and the
 * cropped result is saved, uploaded and followed by another setData so the screen reflects the
 * server.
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
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.GameRankingGeziPriceBean;
import com.caltadex.fogmap.entity.User;
import com.caltadex.fogmap.fragment.BaseViewPagerFragment;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ProgressHUD;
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

public class RankingGeziAllPriceFragment extends BaseViewPagerFragment {

    private ListView lv_right;
    /**
     * Header widgets: tv_name shows the top-ranked name, tv_jiangbei the current user's row,
     * tv_grid the current user's price total, and tv_fengmian a label left visible only when the
     * top entry is the current user.
     */
    private TextView tv_grid, tv_name, tv_jiangbei,tv_fengmian;
    private ImageView iv_fengmian;
    private static final String TAG = "RankingGeziAllPriceFragment";

    /**
     * Logged-in user's id, read in initViews; it is compared against row 0's uid to grant cover
     * editing and is sent with the upload.
     */
    private String uid;
    /**
     * Name of the top-ranked entry, filled only when getView binds row 0; while it is still empty,
     * onActivityResult skips the upload.
     */
    private String gname = "";
    /* 头像名称 */
    private Uri uritempFile;
    /**
     * Local copy of the cropped image; created on first use and reused while the file still
     * exists.
     */
    private File tempFile;
    /* 请求码 */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Chains the two steps of a cover change: a gallery pick result starts the crop, and a crop
     * result is decoded, saved and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // A cancelled pick returns null data, so nothing happens and no crop starts.
                if (data != null) {
                    startPhotoZoomXiaomi(data.getData());
                }

                break;
            case PHOTO_REQUEST_CUT:
                // A cancelled crop also gives null data; returning here skips the decode and
                // upload.
                if (null == data) {
                    return;
                }
                try {
                    // The image is read from uritempFile, not from data, because the crop was told
                    // to write there through EXTRA_OUTPUT.
                    InputStream is = getActivity().getContentResolver().openInputStream(uritempFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (is != null) {
                        is.close();
                    }
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
                        // The file is recreated only if it was never made or has since been
                        // deleted; otherwise the same file is overwritten on each upload.
                        if(tempFile==null||!tempFile.exists()){

                            tempFile = ImageUtil.createFile(this.getContext(), "/ZuJi/head");
                        }

                        String imagePath = tempFile.getAbsolutePath();
                        FileOutputStream fos = new FileOutputStream(imagePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //使用这种方式可以保证保存的图片份质量高，但是是不透明的。
                        fos.close();

                        // Without network, only a failure toast is shown, and the local copy
                        // written above stays on disk.
                        if (Config.checkNetwork(this.getContext())) {

                            String imageStr = UploadPicUtils.bitmaptoString(bitmap);
                            // This break leaves the switch with no upload and no toast, which
                            // happens when row 0 has not been bound yet.
                            if (TextUtils.isEmpty(gname)) {
                                break;
                            }
                            // Sends the image as the string built by UploadPicUtils together with
                            // uid; the reply is JSON read through its resCode field.
                            OkHttpUtils.post().url("http://api.rankgame.example/api/UploadPic/picInRedis1")
                                    .addParams("picInRedis1", imageStr).addParams("uid", uid)
                                    .addParams("gName","n2e1")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            LogUtil.e("Uploadpic", "fail" + e.getMessage());

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            LogUtil.e("Uploadpic",response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                int resCode = jsonObject.getInt("resCode");
                                                // 200 means the image was accepted for review, and
                                                // setData reloads the ranking so header and list
                                                // match the server; 618 means the grid now belongs
                                                // to another player.
                                                if (resCode == 200) {
                                                    Toast.makeText(RankingGeziAllPriceFragment.this.getContext(), "图片上传成功，正在审核中，请耐心等待", Toast.LENGTH_LONG).show();
                                                    setData();
                                                } else if (resCode == 618) {
                                                    Toast.makeText(RankingGeziAllPriceFragment.this.getContext(), "更新失败，该格子已被其他玩家买走", Toast.LENGTH_LONG).show();

                                                } else {
                                                    Toast.makeText(RankingGeziAllPriceFragment.this.getContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                if (RankingGeziAllPriceFragment.this.getContext() != null) {
                                                    Toast.makeText(RankingGeziAllPriceFragment.this.getContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                                                }
                                            }

                                        }
                                    });
                        } else {
                            ToastUtil.creatToast(this.getContext(), "上传头像失败").show();
                        }
                    }



                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }
    /**
     * Asks the system crop activity for a 16:9 crop scaled to 640x360 (640/360 = 16/9), written as
     * JPEG to small.jpg at the root of external storage and reported back under PHOTO_REQUEST_CUT.
     */
    private void startPhotoZoomXiaomi(Uri uri) {

        // 启动gallery去剪辑这个照片
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "false");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 360);
        // The output Uri is kept in a field because onActivityResult locates the cropped image
        // through it rather than through the returned Intent.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }
    /**
     * The header is added before setData runs, so it is in place before the asynchronous
     * setAdapter; on older Android releases, addHeaderView is not allowed after setAdapter.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_right, container, false);
        User user = Config.getUser(this.getContext());
        uid = user.getUid();
        lv_right = (ListView) view.findViewById(R.id.lv_right);
        View headView = View.inflate(getContext(), R.layout.fragment_ranking_right_head, null);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_fengmian= (TextView) headView.findViewById(R.id.tv_fengmian);
        iv_fengmian = (ImageView) headView.findViewById(R.id.iv_game_fengmian);
        tv_jiangbei = (TextView) headView.findViewById(R.id.tv_jiangbei);
        tv_grid = (TextView) headView.findViewById(R.id.tv_grid);
        lv_right.addHeaderView(headView);
        setData();
        return view;
    }

    private void setData() {
        // The progress overlay is dismissed in both callbacks, so it closes on success and on
        // error.
        final ProgressHUD progressHUD = ProgressHUD.show(this.getActivity());
        OkHttpUtils.post().url("http://api.rankgame.example//api/GetRankList")
                .addParams("uid", Config.getUid2(this.getActivity()))
                .addParams("type", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressHUD.setDismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressHUD.setDismiss();
                        // The list is replaced only when resCode is 200, each time with a fresh
                        // adapter; the header figures from usr are filled whenever usr is present,
                        // whatever the code.
                        GameRankingGeziPriceBean bean = new Gson().fromJson(response, GameRankingGeziPriceBean.class);
                        if (bean.getResCode() == 200) {
                            List<GameRankingGeziPriceBean.AllBean> list = bean.getAll();
                            MyAdapterRight adapter = new MyAdapterRight(list);
                            lv_right.setAdapter(adapter);
                        }


                        GameRankingGeziPriceBean.UsrBean usr = bean.getUsr();
                        if (usr != null) {
                            String price = usr.getPriceTotle();
                            int row = usr.getRow();
                            // The numeric row is shown as text in tv_jiangbei, and the price total
                            // string in tv_grid.
                            tv_jiangbei.setText("" + row);
                            tv_grid.setText(price);
                        }


                    }
                });
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Binds AllBean entries in server order; the shown rank is position + 1, so position 0 is
     * first place.
     */
    class MyAdapterRight extends BaseAdapter {
        List<GameRankingGeziPriceBean.AllBean> list;

        MyAdapterRight(List<GameRankingGeziPriceBean.AllBean> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolderRight myHolderRight = null;
            View view;
            // New rows inflate and cache their views in a MyHolderRight tag, while recycled rows
            // reuse that tag; every field below is therefore set on each call so a reused row
            // carries none of the previous row's values.
            if (convertView == null) {
                myHolderRight = new MyHolderRight();
                view = View.inflate(RankingGeziAllPriceFragment.this.getContext(),
                        R.layout.item_game_grid_right_allprice, null);
                myHolderRight.tv_price = (TextView) view.findViewById(R.id.tv_price);
                myHolderRight.tv_index = (TextView) view.findViewById(R.id.tv_index);
                myHolderRight.tv_gname = (TextView) view.findViewById(R.id.tv_gname);
                myHolderRight.tv_name = (TextView) view.findViewById(R.id.tv_name);
                myHolderRight.iv_huangguan = (ImageView) view.findViewById(R.id.iv_huangguan);
                myHolderRight.iv_touxiang = (ImageView) view.findViewById(R.id.civ);
                view.setTag(myHolderRight);
                AutoUtils.autoSize(view);
            } else {
                view = convertView;
                myHolderRight = (MyHolderRight) view.getTag();
            }
            GameRankingGeziPriceBean.AllBean bean = list.get(position);
            myHolderRight.tv_index.setText(position + 1 + "");
            myHolderRight.tv_name.setText(bean.getName());
            myHolderRight.tv_price.setText(bean.getPriceTotle()+"");
            // Row 0 also drives the header, setting gname, the header name and the cover; because
            // getView can run many times, these are rewritten on every rebind of row 0.
            if (position == 0) {
                tv_fengmian.setVisibility(View.VISIBLE);
                myHolderRight.iv_huangguan.setVisibility(View.VISIBLE);
                String picInRedis1 = bean.getPicInRedis1();
                gname = bean.getName();
                tv_name.setText(bean.getName());
                if (!TextUtils.isEmpty(picInRedis1)) {
                    Glide.with(RankingGeziAllPriceFragment.this.getContext())
                            .load("http://api.rankgame.example" + picInRedis1)
                            .centerCrop()
                            .into(iv_fengmian);
                }
                // The comparison is on text: getUid() + "" makes a string of whatever type it
                // returns, so a uid of 42 matches "42". Only a match attaches the listener that
                // opens the gallery under PHOTO_REQUEST_GALLERY.
                if(uid.equals(bean.getUid()+"")){
                    tv_fengmian.setVisibility(View.VISIBLE);
                    //点击换封面
                    iv_fengmian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

                        }
                    });
                }else{
                    tv_fengmian.setVisibility(View.INVISIBLE);
                }
            } else {
                myHolderRight.iv_huangguan.setVisibility(View.INVISIBLE);
            }

            String url = TextUtils.isEmpty(bean.getAvatar()) ? "http://api.rankgame.example" + bean.getAvatar(): "http://api.rankgame.example" + bean.getAvatar();
            Glide.with(RankingGeziAllPriceFragment.this.getContext())
                    .load(url)
                    .into(myHolderRight.iv_touxiang);
            // Positions 0 to 2 (ranks 1 to 3) get gold text, and rank 4 onward grey; both branches
            // set the colour because recycled views keep the earlier one.
            if (position <= 2) {
                myHolderRight.tv_index.setTextColor(Color.parseColor("#feb400"));
                myHolderRight.tv_price.setTextColor(Color.parseColor("#feb400"));
            } else {
                myHolderRight.tv_index.setTextColor(Color.parseColor("#cacaca"));
                myHolderRight.tv_price.setTextColor(Color.parseColor("#cacaca"));
            }
            return view;
        }

        class MyHolderRight {
            TextView tv_price, tv_index, tv_name, tv_gname;
            ImageView iv_huangguan, iv_touxiang;
        }
    }


}
