/*
 * Collects and publishes an impression post for the grid cell named by the "gname" extra. The post
 * holds at least one server-supplied system tag, up to two custom tags, text, and either pictures
 * or one video. When the page opens, getNetTag fills the system tags. Picker and preview results
 * arrive through onActivityResult and update mPicList. The publish button runs commit, which
 * builds the shared request builder pb. panduanPic then attaches the video file, or converts each
 * picture through the changeBitmap chain, or adds nothing, before commit2 sends pb. upPics carries
 * the converted pictures between these steps.
 */
package com.caltadex.fogmap.shequ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.Preview2Activity;
import com.caltadex.fogmap.adapter.MyUpPicAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.shequ.BiaoqianBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.global.ProgressHUD;
import com.caltadex.fogmap.popwindows.SelectPicPopWindow;
import com.caltadex.fogmap.utils.FileUtil;
import com.caltadex.fogmap.utils.PictureSelectorConfig;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.caltadex.fogmap.utils.ViewUtils;
import com.caltadex.fogmap.utils.fun;
import com.caltadex.fogmap.utils.game.UploadPicUtils;
import com.caltadex.fogmap.view.TagTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//印象留言板 ，发表印象
public class AddImpressionActivity2 extends Base2Activity implements View.OnClickListener{

    /**
     * onActivityResult checks this code separately from RESULT_OK; the tag page returns it with
     * the "content" and "id" extras of a newly made custom tag.
     */
    private final static int ADDTAGCODE = 18;   //添加标签页面返回的结果码
    /**
     * Request code for opening AddTagActivity from the plus tag.
     */
    private static final int ADDTAG = 20;       //点击加号跳转到添加标签页面的请求码

    private String uid;

    /**
     * Set when the picker is launched and read later in refreshAdapter, where 1 keeps compressed
     * image paths and 2 checks each video's size.
     */
    private int selectPicType=1;//选择类型，1：照片，2：视频
    /**
     * Counted in megabytes: refreshAdapter compares file sizes against VideoLimit * 1024 * 1024,
     * which is 5242880 bytes for 5.
     */
    private int VideoLimit = 5; //视频限制5M

    private RecyclerView store_Lv; //九宫格

    private MyUpPicAdapter heZuoHomeAdapter;  //发表照片Adapter

    /**
     * The adapter, the preview result and the upload all use this list; if its first path contains
     * ".mp4" after index 0, panduanPic treats the whole post as a video.
     */
    private ArrayList<String> mPicList;  //发表 选取的本地 图片地址

    /**
     * changeBitmap fills this in mPicList order, and it is cleared after every request outcome or
     * image load failure, so each publish attempt starts from an empty list.
     */
    private List<String> upPics=new ArrayList<>();  //所有照片的base64

    private SelectPicPopWindow selectPicPopupWindow; //选择图片底部弹出框

    /**
     * Recreated from OkHttpUtils.post() on every commit call. commit then adds the text
     * parameters, panduanPic or changeBitmap attach the media, and commit2 builds and sends it.
     */
    private PostFormBuilder pb;         //发表的builder
    private EditText et_content;        //发表内容

    private ProgressHUD progressHUD;        //上传时的等待框

    //标签相关
    private TagTextView zidingyi1, zidingyi2, tag1, tag2, tag3, tag4, tag5, tag6, tag7,tag8,tag9,tag10,tag11;  //标签相关变量
    /**
     * Delete buttons for the two custom tag slots; they are shown and hidden together with their
     * slot.
     */
    private ImageView iv_close1,iv_close2;

    /**
     * An empty or null value marks a custom slot as free; the addTag listener and commit both test
     * this.
     */
    private String content1,content2;   //自定义标签文字


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_impression2);

        TextView gezi_name = findViewById(R.id.gezi_name); //格子名字
        String gname = getIntent().getStringExtra("gname");
        gezi_name.setText(gname);

        // Views must be bound before getNetTag runs, because its callback writes into tag1 to
        // tag11.
        initViewAndListener();


        // The request is asynchronous, so the tags keep their current text until the response
        // arrives.
        getNetTag();

        // The RecyclerView has to be found here, before the adapter is attached to it below.
        initRecyclerView();
        //发表图片相关
        mPicList = new ArrayList<>();

        //把图片集合添加到Adapter里
        heZuoHomeAdapter = new MyUpPicAdapter(AddImpressionActivity2.this, mPicList);
        store_Lv.setAdapter(heZuoHomeAdapter);
        // Taps on grid items go to onItemClickListener, which opens either the preview or the
        // picker popup.
        heZuoHomeAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 获取后台存的 系统标签
     */
    private void getNetTag() {
        // A failed request is ignored, and the system tags keep whatever they already show.
        OkHttpUtils.get().url("http://api.example/api/GetTssjLabel").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BiaoqianBean biaoqianBean = new Gson().fromJson(response, BiaoqianBean.class);
                // A resCode of 200 is the only case that updates the tags.
                if (biaoqianBean.getResCode() == 200) {
                    List<BiaoqianBean.LabelsBean> labels = biaoqianBean.getLabels();
                    // Labels are mapped to views by position: index 0 goes to tag1 and index 10
                    // goes to tag11. Labels from index 11 on are dropped, and if fewer than 11
                    // arrive, the remaining tags are left unchanged.
                    for (int i = 0; i < labels.size(); i++) {
                        if (i == 0) {
                            tag1.setText(labels.get(i).getLabelContent());
                            // The view id is replaced by the server label id, and commit reads it
                            // back with getId() to send the selected label ids.
                            tag1.setId(labels.get(i).getId());
                        }else if (i==1){
                            tag2.setText(labels.get(i).getLabelContent());
                            tag2.setId(labels.get(i).getId());
                        }else if (i==2){
                            tag3.setText(labels.get(i).getLabelContent());
                            tag3.setId(labels.get(i).getId());
                        }else if (i==3){
                            tag4.setText(labels.get(i).getLabelContent());
                            tag4.setId(labels.get(i).getId());
                        }else if (i==4){
                            tag5.setText(labels.get(i).getLabelContent());
                            tag5.setId(labels.get(i).getId());
                        }else if (i==5){
                            tag6.setText(labels.get(i).getLabelContent());
                            tag6.setId(labels.get(i).getId());
                        }else if (i==6){
                            tag7.setText(labels.get(i).getLabelContent());
                            tag7.setId(labels.get(i).getId());
                        }else if (i==7){
                            tag8.setText(labels.get(i).getLabelContent());
                            tag8.setId(labels.get(i).getId());
                        }else if (i==8){
                            tag9.setText(labels.get(i).getLabelContent());
                            tag9.setId(labels.get(i).getId());
                        }else if (i==9){
                            tag10.setText(labels.get(i).getLabelContent());
                            tag10.setId(labels.get(i).getId());
                        }else if (i==10){
                            tag11.setText(labels.get(i).getLabelContent());
                            tag11.setId(labels.get(i).getId());
                        }
                    }
                }
            }
        });
    }

    //初始化控件 和设置监听的方法
    private void initViewAndListener() {
        uid = Config.getUser(getApplicationContext()).getUid();

        View tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("留下你对此处的印象");

        ImageView iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing goes ahead only when ViewUtils.isClicked() returns true; the
                // analytics event is logged before commit runs.
                if (ViewUtils.isClicked()){
                    MobclickAgent.onEvent(AddImpressionActivity2.this,"fabu_impress");
                    commit();
                }
            }
        });
        //内容
        et_content = findViewById(R.id.et_content);
        iv_close1 = findViewById(R.id.iv_close1);
        iv_close2 = findViewById(R.id.iv_close2);

        //标签相关
        tag1 = findViewById(R.id.tag1);
        // Each system tag toggles through changeStatus, which is given the count of currently
        // selected tags from getTagNum.
        tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag1.changeStatus(getTagNum());
            }
        });
        tag2 = findViewById(R.id.tag2);
        tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag2.changeStatus(getTagNum());
            }
        });
        tag3 = findViewById(R.id.tag3);
        tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag3.changeStatus(getTagNum());
            }
        });
        tag4 = findViewById(R.id.tag4);
        tag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag4.changeStatus(getTagNum());
            }
        });
        tag5 = findViewById(R.id.tag5);
        tag5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag5.changeStatus(getTagNum());
            }
        });
        tag6 = findViewById(R.id.tag6);
        tag6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag6.changeStatus(getTagNum());
            }
        });
        tag7 = findViewById(R.id.tag7);
        tag7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag7.changeStatus(getTagNum());
            }
        });
        tag8 = findViewById(R.id.tag8);
        tag8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag8.changeStatus(getTagNum());
            }
        });
        tag9 = findViewById(R.id.tag9);
        tag9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag9.changeStatus(getTagNum());
            }
        });
        tag10 = findViewById(R.id.tag10);
        tag10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag10.changeStatus(getTagNum());
            }
        });
        tag11 = findViewById(R.id.tag11);
        tag11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag11.changeStatus(getTagNum());
            }
        });

        // The custom slots get no click listener here; onActivityResult attaches one when a new
        // tag fills a slot.
        zidingyi1 = findViewById(R.id.tag13); //自定义标签1
        zidingyi2 = findViewById(R.id.tag14); //自定义标签2

        //前往 自定义标签页面
        View addTag = findViewById(R.id.tag12);
        addTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果两个标签都有则不能再创建
                if (!TextUtils.isEmpty(content1)&&!TextUtils.isEmpty(content2)){
                    Toast.makeText(getApplicationContext(), "自定义标签已达到创建上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(AddImpressionActivity2.this, AddTagActivity.class);
                // The current custom tag ids are passed, with -1 for an empty slot. For example,
                // if only slot 1 holds id 105, the extras are Tag1=105 and Tag2=-1.
                if (content1!=null&&content1.length()>0){  //把自定义标签1 的id传到addtagactivity 里
                    intent.putExtra("Tag1",zidingyi1.getId());
                }else {
                    intent.putExtra("Tag1",-1);  //如果没有那么传-1
                }
                if (content2!=null&&content2.length()>0){  //把自定义标签2 的id传到addtagactivity 里
                    intent.putExtra("Tag2",zidingyi2.getId());
                }else {
                    intent.putExtra("Tag2",-1);  //如果没有那么传-1
                }
                startActivityForResult(intent, ADDTAG);
            }
        });

        //对自定义的标签做删除的监听

        iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is reset to 0 and content2 is set to empty, so the addTag check and
                // commit see slot 2 as free.
                zidingyi2.setId(0);
                content2="";
                iv_close2.setVisibility(View.INVISIBLE);
                zidingyi2.setVisibility(View.INVISIBLE);
            }
        });
        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When slot 2 is empty, removing slot 1 simply clears it. Otherwise slot 2's id,
                // text and selection move into slot 1 and slot 2 is cleared. This keeps slot 1
                // filled whenever slot 2 is, which onActivityResult relies on when it picks the
                // first invisible slot.
                if (TextUtils.isEmpty(content2)){
                    zidingyi1.setId(0);
                    content1="";
                    iv_close1.setVisibility(View.INVISIBLE);
                    zidingyi1.setVisibility(View.INVISIBLE);
                }else {
                    //把自定义标签2 的ID 文字赋值给 自定义标签1
                    zidingyi1.setId(zidingyi2.getId());
                    content1=content2;
                    zidingyi1.setText(content2);
                    zidingyi1.setSelect( zidingyi2.getStatus());
                    zidingyi2.setId(0);
                    content2="";
                    iv_close2.setVisibility(View.INVISIBLE);
                    zidingyi2.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * 发表
     */
    private void commit() {
        // Ids and texts of the selected tags are gathered in on-screen order, system tags first
        // and custom tags after.
        final List<String> tagDetail = new ArrayList<>();  //标签文字 list
        Gson gson = new Gson();
        List<Integer> dataList = new ArrayList<>();   //标签id 列表
        if (tag1.getStatus()) {
            dataList.add(tag1.getId());
            tagDetail.add(tag1.getText().toString());
        }
        if (tag2.getStatus()) {
            dataList.add(tag2.getId());
            tagDetail.add(tag2.getText().toString());
        }
        if (tag3.getStatus()) {
            dataList.add(tag3.getId());
            tagDetail.add(tag3.getText().toString());
        }
        if (tag4.getStatus()) {
            dataList.add(tag4.getId());
            tagDetail.add(tag4.getText().toString());
        }
        if (tag5.getStatus()) {
            dataList.add(tag5.getId());
            tagDetail.add(tag5.getText().toString());
        }
        if (tag6.getStatus()) {
            dataList.add(tag6.getId());
            tagDetail.add(tag6.getText().toString());
        }
        if (tag7.getStatus()) {
            dataList.add(tag7.getId());
            tagDetail.add(tag7.getText().toString());
        }
        if (tag8.getStatus()) {
            dataList.add(tag8.getId());
            tagDetail.add(tag8.getText().toString());
        }
        if (tag9.getStatus()) {
            dataList.add(tag9.getId());
            tagDetail.add(tag9.getText().toString());
        }
        if (tag10.getStatus()) {
            dataList.add(tag10.getId());
            tagDetail.add(tag10.getText().toString());
        }
        if (tag11.getStatus()) {
            dataList.add(tag11.getId());
            tagDetail.add(tag11.getText().toString());
        }
        // At least one system tag is required. The custom tags are added only after this check, so
        // they alone cannot satisfy it.
        if (dataList.size()==0){
            Toast.makeText(getApplicationContext(), "至少选择一个系统标签", Toast.LENGTH_SHORT).show();
            return;
        }

        // A custom tag counts only if it is selected and its slot still holds text.
        if (zidingyi1.getStatus()) {  //如果 自定义标签1 被选中 就添加到 list
            if (content1 != null && content1.length() > 0) {
                dataList.add(zidingyi1.getId());
                tagDetail.add(zidingyi1.getText().toString());
            }
        }

        if (zidingyi2.getStatus()) { //如果 自定义标签2 被选中 就添加到 list
            if (content2 != null && content2.length() > 0) {
                dataList.add(zidingyi2.getId());
                tagDetail.add(zidingyi2.getText().toString());
            }
        }
        // Gson writes the int array as a JSON array. For example, system tags 3 and 7 plus custom
        // tag 105 give "[3,7,105]".
        int[] intArray=new int[dataList.size()];
        for (int i = 0; i <dataList.size() ; i++) {
            intArray[i]=dataList.get(i);
        }
        String toJson = gson.toJson(intArray);

        // A new builder is made on every call, so parameters from an attempt that returned early
        // are thrown away.
        pb = OkHttpUtils.post()//
                .url("http://api.example/api/CreateArticle");

        pb = pb.addParams("gName", getIntent().getStringExtra("gname"));
        pb = pb.addParams("myself", "0");  //0：表示 印象信息
        pb = pb.addParams("labels", toJson);
        pb = pb.addParams("uid", Config.getUid2(AddImpressionActivity2.this));
        String contents = et_content.getText().toString();
        // A post needs either text or at least one media item. A picture with no text passes, and
        // in that case the contents parameter is left out.
        if ((mPicList.size() == 0)&&TextUtils.isEmpty(contents)) {
            Toast.makeText(getApplicationContext(), "请输入印象内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(contents)){
            pb = pb.addParams("contents", contents);
        }


        // panduanPic decides how any media is attached and then sends the request.
        panduanPic();
    }


    /**
     * 发表的 请求
     */
    private void commit2() {
        pb.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Converted pictures are dropped on failure so the next attempt rebuilds them; the
                // HUD exists only when media was being uploaded.
                upPics.clear();
                Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                if (progressHUD!=null){
                    progressHUD.setDismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Success and failure both clear upPics and dismiss the HUD before the response is
                // read.
                upPics.clear();
                if (progressHUD!=null){
                    progressHUD.setDismiss();
                }
                try {
                    // Only a resCode of 200 closes the page. Any other code keeps the form for
                    // another try, and a response that is not JSON is only printed.
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.getInt("resCode");
                    if (resCode==200){
                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                        finish(); //成功则结束掉此页面
                    }else {
                        Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 把照片转换为base64格式 然后提交
     * @param position
     */
    private void changeBitmap(final int position) {
        // Glide loads the picture at this position as a Bitmap. The callback then converts it and
        // calls this method for the next position, so the conversions run one after another and
        // upPics keeps the order of mPicList.
        Glide.with(this).asBitmap().load(mPicList.get(position)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@Nullable Bitmap bitmap, Transition<? super Bitmap> transition) {
                String bitmaptoString = UploadPicUtils.bitmaptoString(bitmap);
                upPics.add(bitmaptoString);
                // Example with three pictures: after position 0, upPics holds 1 item, so
                // changeBitmap(1) runs. After position 2 it holds 3, which equals the list size,
                // so picArr is attached as a JSON string array and commit2 sends the request.
                if (upPics.size() == mPicList.size()){ //图片集合的全部已经转化完成 提交
                    String[] picArr=new String[upPics.size()];
                    for (int i = 0; i < upPics.size(); i++) {
                        picArr[i]=upPics.get(i);
                    }
                    String toJson = new Gson().toJson(picArr);
                    pb = pb.addParams("picArr", toJson);
                    commit2();
                }else {
                    changeBitmap(position+1);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // One failed load abandons the whole publish. upPics is cleared, so the next
                // attempt starts again from position 0.
                upPics.clear();
                Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                if (progressHUD!=null){
                    progressHUD.setDismiss();
                }
            }
        });
    }

    /**
     * 进行判断发布内容是否有视频或者图片 有则先附加图片或视频再提交  否则直接提交
     */
    private void panduanPic() {
        //先判断是否有图片
        if (mPicList.size() > 0) {
            // The progress HUD is shown only for posts with media, and commit2 or onLoadFailed
            // dismisses it.
            progressHUD = ProgressHUD.show(AddImpressionActivity2.this, "正在上传", false);
            // Only the first path is checked: ".mp4" found after index 0 marks a video, so
            // "/sdcard/a.mp4" gives index 8. Only that first path is attached, as "video1".
            int index = mPicList.get(0).indexOf(".mp4");
            if (index > 0) {//视频
                //把视频文件附加到请求里
                pb = pb.addFile("video1", fun.getFileName(mPicList.get(0)), new File(mPicList.get(0)));
                commit2();
            } else {
                //开始循环取出bitmap
                changeBitmap(0);
            }
        }else{
            // With no media, the request is sent at once.
            commit2();
        }
    }

    /**
     * Counts the selected tags among the eleven system tags and the two custom slots, so the
     * result is between 0 and 13.
     */
    private int getTagNum() {
        int result = 0;
        if (tag1.getStatus()) {
            result = result + 1;
        }
        if (tag2.getStatus()) {
            result = result + 1;
        }
        if (tag3.getStatus()) {
            result = result + 1;
        }
        if (tag4.getStatus()) {
            result = result + 1;
        }
        if (tag5.getStatus()) {
            result = result + 1;
        }
        if (tag6.getStatus()) {
            result = result + 1;
        }
        if (tag7.getStatus()) {
            result = result + 1;
        }
        if (tag8.getStatus()) {
            result = result + 1;
        }
        if (tag9.getStatus()) {
            result = result + 1;
        }
        if (tag10.getStatus()) {
            result = result + 1;
        }
        if (tag11.getStatus()) {
            result = result + 1;
        }
        if (zidingyi1.getStatus()) {
            result = result + 1;
        }
        if (zidingyi2.getStatus()) {
            result = result + 1;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with RESULT_OK are routed by request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //图片选择回调
                case 188:
                    // Request code 188 is handled as a picture selector result and read with
                    // PictureSelector.obtainMultipleResult.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(images);
                    break;
                //查看大图页面的回调
                case 2:
                    // The preview page returns the whole list after any edits, and that list
                    // replaces mPicList.
                    mPicList.clear();//删除原有的照片集合
                    ArrayList<String> imgList = data.getStringArrayListExtra("imgList");
                    mPicList.addAll(imgList);
                    heZuoHomeAdapter.setLists(mPicList);
                    break;
            }
        }
        //添加标签返回的
        if (resultCode==ADDTAGCODE){
            Bundle bundle =data.getExtras();
            if (bundle!=null){
                String content = bundle.getString("content");
                final int id = bundle.getInt("id");
                //把用户创建的标签存入缓存
                addHistoryTag(id,content);
                //还要判断是否有自定义标签
                if (zidingyi1.getVisibility()==View.INVISIBLE){
                    zidingyi1.setVisibility(View.VISIBLE);
                    iv_close1.setVisibility(View.VISIBLE);
                    content1=content;
                    zidingyi1.setText(content);
                    zidingyi1.setId(id);
                    zidingyi1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zidingyi1.changeStatus(getTagNum());
                        }
                    });
                }else if (zidingyi2.getVisibility()==View.INVISIBLE){
                    zidingyi2.setVisibility(View.VISIBLE);
                    iv_close2.setVisibility(View.VISIBLE);
                    content2=content;
                    zidingyi2.setText(content);
                    zidingyi2.setId(id);
                    zidingyi2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zidingyi2.changeStatus(getTagNum());
                        }
                    });
                }

            }
        }
    }

    /**
     * 把创建的标签 存入历史
     * @param id
     * @param content
     */
    private void addHistoryTag(Integer id, String content) {
        // Tags with ids of 100 or less are not written to history.
        if (id<=100){//如果是已有的不加入
            return;
        }
        String frontStr="_*_";
        // History entries have the form id + "_*_" + content; for example, id 105 with text
        // "quiet" gives "105_*_quiet".
        String s = id + frontStr + content;
        Context applicationContext = this.getApplicationContext();

        String tag8 = Config.getHistoryTag(8, applicationContext);
        String tag7 = Config.getHistoryTag(7, applicationContext);
        String tag6 = Config.getHistoryTag(6, applicationContext);
        String tag5 = Config.getHistoryTag(5, applicationContext);
        String tag4 = Config.getHistoryTag(4, applicationContext);
        String tag3 = Config.getHistoryTag(3, applicationContext);
        String tag2 = Config.getHistoryTag(2, applicationContext);
        String tag1 = Config.getHistoryTag(1, applicationContext);

        // If the entry already sits in any of the eight history slots, nothing is written.
        if (tag1.equals(s)||tag2.equals(s)||tag3.equals(s)||tag4.equals(s)||tag5.equals(s)||tag6.equals(s)||tag7.equals(s)||tag8.equals(s)){
            return;  //如果之前存过 这里也不存
        }
        // The entries shift down by one: slot 7 moves to 8 and so on down to slot 1 moving to 2,
        // then the new entry goes into slot 1. The old slot 8 is lost, so the eight newest entries
        // are kept with the newest first. All eight values are read before any write, so the order
        // of these writes does not change the outcome.
        Config.setHistoryTag(8,applicationContext,tag7);
        Config.setHistoryTag(7,applicationContext,tag6);
        Config.setHistoryTag(6,applicationContext,tag5);
        Config.setHistoryTag(5,applicationContext,tag4);
        Config.setHistoryTag(4,applicationContext,tag3);
        Config.setHistoryTag(3,applicationContext,tag2);
        Config.setHistoryTag(2,applicationContext,tag1);
        Config.setHistoryTag(1,applicationContext,s);

    }

    private void refreshAdapter(List<LocalMedia> images) {
        // In image mode, only compressed entries are added, using their compressed paths;
        // uncompressed picks are skipped.
        if (selectPicType == 1) {
            for (LocalMedia localMedia : images) {
                if (localMedia.isCompressed()) {
                    String path = localMedia.getCompressPath();
                    mPicList.add(path);
                }

            }

        } else if (selectPicType == 2) {
            //验证视频大小
            for (LocalMedia localMedia : images) {
                String path = localMedia.getPath();
                long blockSize = 0;
                // If the file size cannot be read, blockSize stays 0 and the file passes the
                // check.
                try {
                    File file = new File(path);
                    blockSize = FileUtil.getFileSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A 6 MB file is 6291456 bytes, which exceeds 5242880, so it is refused; returning
                // ends the loop for the rest of the batch.
                if (blockSize > VideoLimit * 1024 * 1024) {
                    Toast.makeText(getApplicationContext(), "大小超出限制，最大"+VideoLimit+"MB", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPicList.add(path);
            }
        }
        // The adapter is refreshed only when the picker returned at least one item.
        if (images.size() > 0) {
            heZuoHomeAdapter.setLists(mPicList);
        }
    }



    private void goPicDet(int position) {
        // Opens the preview with the list and the tapped position under request code 2; its result
        // replaces mPicList in onActivityResult.
        Intent intent1 = new Intent(AddImpressionActivity2.this, Preview2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgurls", mPicList);
        bundle.putInt("position", position);
        intent1.putExtras(bundle);
        startActivityForResult(intent1, 2);

        // For a video path, the video player page is also started, with the path under request
        // code 15.
        if (mPicList.get(position).indexOf(".mp4") > 0) {
            Intent intent = new Intent(AddImpressionActivity2.this,VideoViewPlayActivity.class);
            intent.putExtra("path",mPicList.get(position));
            startActivityForResult(intent, 15);
        }
    }

    /**
     * 发布图片监听
     */
    private MyUpPicAdapter.OnItemClickListener onItemClickListener = new MyUpPicAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int Position) {
            // The keyboard is hidden first, and the tap is then handled only when
            // ViewUtils.isClicked() returns true.
            Util.hidKeyboard(AddImpressionActivity2.this);
            if (!ViewUtils.isClicked()) return;

            // A position inside the list opens that item in the preview. A position at or past its
            // end is treated as the add cell and opens the picker popup.
            if (mPicList.size() > Position) {
                goPicDet(Position);
            } else {
                selectPicPopupWindow = new SelectPicPopWindow(AddImpressionActivity2.this, selectPicOnClick);
                //设置layout在PopupWindow中显示的位置
                selectPicPopupWindow.showAtLocation((View) AddImpressionActivity2.this.findViewById(R.id.activity_add_impression),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The window is dimmed to 0.4 alpha while the popup shows; the dismiss listener
                // sets it back to 1.
                lp.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                //设置popupwindow关闭监听，当popupwindow关闭，把透明度改回来
                selectPicPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }

        }
    };


    // 为弹出窗口实现监听类
    private View.OnClickListener selectPicOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed first, which runs the listener that restores the window
            // alpha.
            selectPicPopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    //已选了图片时不能再选视频
                    if (mPicList.size() > 0 && mPicList.get(0).indexOf(".mp4") <= 0) {
                        ToastUtil.bottomToast2(AddImpressionActivity2.this,"图片和视频不能同时上传");
                        return;
                    } else {
                        //图片展示类型：选择器展示图片1、选择器展示视频2、选择器展示音频3、全部展4
                        selectPic(1, PictureMimeType.ofVideo());
                        // The type is set here, before the picker result reaches refreshAdapter.
                        selectPicType = 2;
                    }

                    break;
                case R.id.btn_pick_photo:
                    // Pictures are capped at nine in total; for example, with 4 already chosen, up
                    // to 5 more can be picked.
                    selectPic(9 - mPicList.size(), PictureMimeType.ofImage());
                    selectPicType = 1;
                    break;
                default:
                    break;
            }


        }

    };

    /**
     * 使用第三方库 图片选择器
     */
    private void selectPic(int max, int mimeType) {
        // PictureSelectorConfig opens the picker, and the chosen items come back through
        // onActivityResult.
        PictureSelectorConfig.initMultiConfig(AddImpressionActivity2.this, max, mimeType);
    }


    private void initRecyclerView() {
        store_Lv = (RecyclerView) findViewById(R.id.store_Lv);
        //设置瀑布流管理器   3  1代表：瀑布流三列  垂直方向
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Nested scrolling is turned off for the grid.
        store_Lv.setNestedScrollingEnabled(false);
        store_Lv.setLayoutManager(manager);

        //Item边距
        store_Lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 10 px on every side, so neighbouring items sit 20 px apart.
                outRect.set(10, 10, 10, 10);
            }
        });
    }

}
