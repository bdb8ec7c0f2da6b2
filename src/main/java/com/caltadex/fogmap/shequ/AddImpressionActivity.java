/*
 * Lets the user compose an impression post with free text, at least one of eleven server tags plus
 * up to two custom tags, and either photos or a single video, then sends it all as one form POST.
 * Tags one to eleven are filled from a label request at startup, and the two custom slots are
 * filled from a tag-creation screen and also written to an eight-entry history through Config.
 * Picked media lives in the static lists of Bimp (drr for paths, bmp for decoded bitmaps, path,
 * and the counter max), which the picker screens share. The adapter's loading() thread turns
 * pending drr entries into bmp bitmaps and posts grid refreshes to its handler. The type field
 * decides which picker buttons appear, how grid taps behave and what commit() uploads.
 */
package com.caltadex.fogmap.shequ;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chininaiiss.test.Test;
import com.google.gson.Gson;
import com.caltadex.fogmap.PhotoAct;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.FeedBackNewActivity;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.shequ.BiaoqianBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.photo.Bimp;
import com.caltadex.fogmap.photo.FileUtils;
import com.caltadex.fogmap.utils.FileUtil;
import com.caltadex.fogmap.utils.ImageUtil;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.game.UploadPicUtils;
import com.caltadex.fogmap.view.CustomDialog;
import com.caltadex.fogmap.view.MyGradView;
import com.caltadex.fogmap.view.TagTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is split between these fields and the static Bimp lists; the Bimp lists are reset
 * in onDestroy and on a clear result so they do not carry over to the next launch.
 */
public class AddImpressionActivity extends Base2Activity {
    private String uid;

    /**
     * Progress dialog shown just before the upload starts and dismissed on every outcome of that
     * request.
     */
    private CustomDialog dialog;
    private MyGradView gridView;
    private EditText et_content;
    private TagTextView tag1;
    private TagTextView tag2;
    private TagTextView tag3;
    private TagTextView tag4;
    private TagTextView tag5;
    private TagTextView tag6;
    private TagTextView tag7;
    private TagTextView tag8;
    private TagTextView tag9;
    private TagTextView tag10;
    private TagTextView tag11;
    private TagTextView zidingyi1;
    private TagTextView zidingyi2;
    private ImageView iv_close1;
    private ImageView iv_close2;
    private Button cameraBtn;
    private Button photoBtn;
    private Button cancelBtn;
    /**
     * Request code passed when photo() starts the camera.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Folder handed to ImageUtil.createFile when photo() creates the camera output file.
     */
    private static final String DIRPATH = "/Mood/Camera";
    /**
     * Compared against resultCode, not requestCode, in onActivityResult; a clear result carrying
     * clear=1 empties all selected media.
     */
    private static final int CLEARVIDEO = 19;
    /**
     * Also a result code: a returning screen sends it with "content" and "id" extras to fill a
     * custom tag slot.
     */
    private static final int ADDTAGCODE = 18;
    private MyGridViewAdapter adapter;
    private String content1;
    private String content2;
    /**
     * Request code used when the custom-tag button starts AddTagActivity.
     */
    private static final int ADDTAG = 20;
    private RelativeLayout rl_pic_close;
    private ImageView iv_pic_close;
    /**
     * Request code for the video content picker; onActivityResult handles it only together with
     * RESULT_OK.
     */
    private final int PHOTO_CAMERA = 13;
    private final int VIDEO = 14;
    /**
     * Absolute path of the chosen video, resolved from the picker Uri; set back to "" whenever
     * photos are chosen or the media is cleared.
     */
    private String videoPath;
    /**
     * Upload name for the video: current millis, a dot, then the extension of videoPath.
     */
    private String filename;
    private int index;
    File tempFile = null;
    /**
     * Size limit in megabytes; the check multiplies it out, so 3 becomes 3 * 1024 * 1024 =
     * 3,145,728 bytes.
     */
    private int VideoLimit = 3;//合法长度
    /**
     * Set by loading() to the first entry of Bimp.path.
     */
    private String cover;
    /**
     * Set by loading() to every Bimp.path entry joined with commas.
     */
    private String img;
    //1:图片  2:视频
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_impression);
        // Views must be looked up first, because initData() attaches the adapter to gridView.
        initViewAndListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("TAG",requestCode+"　　　　"+resultCode+"    ");
        if (requestCode == PHOTO_CAMERA && resultCode == RESULT_OK) {
            // Turns the content Uri into a file path; data is read without a null check, so this
            // branch relies on the picker returning an Intent with RESULT_OK.
            videoPath = FileUtil.getPath(AddImpressionActivity.this, data.getData());
            // Stays 0 if the size lookup throws, and 0 always passes the limit check below.
            long filesize = 0;
            try {
                filesize = FileUtil.getFileSize(new File(videoPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, a 4 MB file of 4,194,304 bytes exceeds 3,145,728, so the toast shows
            // and nothing is added to the grid.
            if (filesize > VideoLimit * 1024 * 1024) {
                Toast.makeText(getApplicationContext(), "大小超出限制，最大3MB", Toast.LENGTH_SHORT).show();
                return;
            }

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
            // The thumbnail is written to storage, and that image path stands in for the video in
            // the grid.
            String videopicPath = FeedBackNewActivity.saveBitmapToSDCard(bitmap, System.currentTimeMillis() + ".jpg");
            //添加到集合
            Bimp.drr.add(videopicPath);
            type = 2;
            // Example: for a path ending in clip.mp4, the split's last part is "mp4", giving
            // "<millis>.mp4"; a path with no dot leaves the name ending in a bare dot.
            filename = System.currentTimeMillis() + ".";
            String[] splits = videoPath.split("\\.");
            if (splits.length>=2){
                filename += splits[splits.length - 1];
            }
            // Redraws at once; the thumbnail itself appears after loading() posts its own refresh.
            adapter.notifyDataSetChanged();
        }
        // A new custom tag goes into the first hidden slot. If both slots are visible, it is still
        // recorded in the history but not shown.
        if (resultCode == ADDTAGCODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String content = bundle.getString("content");
                int id = bundle.getInt("id");
                // Writes to the history before the tag is shown, whichever slot it ends up in.
                addHistoryTag(id, content);
                if (zidingyi1.getVisibility() == View.INVISIBLE) {
                    zidingyi1.setVisibility(View.VISIBLE);
                    iv_close1.setVisibility(View.VISIBLE);
                    this.content1 = content;
                    zidingyi1.setText(content);
                    // The tag's server id replaces the view id, and commit() later reads it back
                    // through getId().
                    zidingyi1.setId(id);
                    // Listeners are replaced on every fill. changeStatus gets the number of tags
                    // already selected across all thirteen.
                    zidingyi1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            zidingyi1.changeStatus(getTagNum());
                        }
                    });
                } else if (zidingyi2.getVisibility() == View.INVISIBLE) {
                    zidingyi2.setVisibility(View.VISIBLE);
                    iv_close2.setVisibility(View.VISIBLE);
                    content2 = content;
                    zidingyi2.setText(content);
                    zidingyi2.setId(id);
                    zidingyi2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            zidingyi2.changeStatus(getTagNum());
                        }
                    });
                }
            }
        } else if (resultCode == CLEARVIDEO) {
            Bundle bundle1 = data.getExtras();
            if (bundle1 != null) {
                if (bundle1.getInt("clear") == 1) {
                    type = 0;
                    // Resetting max to 0 together with new empty lists keeps the rule that max
                    // equals the number of drr entries already decoded.
                    Bimp.max = 0;
                    Bimp.act_bool = true;
                    Bimp.bmp = new ArrayList<Bitmap>();
                    Bimp.isSelect = false;
                    Bimp.drr = new ArrayList<String>();
                    Bimp.path = new ArrayList<String>();
                    videoPath = "";
                    filename = "";
                    gridView.setVisibility(View.VISIBLE);
                    // With drr now empty, loading() finds max equal to its size at once and only
                    // posts a refresh.
                    adapter.loading();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so paths that PhotoAct or the video branch above
        // added to Bimp.drr are decoded and shown.
        adapter.loading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Bimp fields are static and outlive this activity, so they are reset here to give the
        // next launch an empty selection.
        Bimp.max = 0;
        Bimp.act_bool = true;
        Bimp.bmp = new ArrayList<Bitmap>();
        Bimp.isSelect = false;
        Bimp.drr = new ArrayList<String>();
        Bimp.path = new ArrayList<String>();
    }

    private void initData() {
        adapter = new MyGridViewAdapter(this);
        gridView.setAdapter(adapter);
        // Starts the label request; its callback fills the eleven fixed tags once it answers.
        getNetTag();
    }

    private void initViewAndListener() {
        uid = Config.getUser(getApplicationContext()).getUid();
        // Progress dialog of 220 by 160 built from the dialog layout and MyDialogStyle.
        dialog = new CustomDialog(this, 220, 160, R.layout.dialog, R.style.MyDialogStyle);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("留下你对此处的印象");
        ImageView iv_setting = (ImageView) findViewById(R.id.iv_setting);
        gridView = (MyGradView) findViewById(R.id.gv_pic);
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings icon in the title bar is the submit button.
                commit();
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        iv_close1 = (ImageView) findViewById(R.id.iv_close1);
        iv_close2 = (ImageView) findViewById(R.id.iv_close2);
        rl_pic_close = (RelativeLayout) findViewById(R.id.rl_pic_close);
        iv_pic_close = (ImageView) findViewById(R.id.iv_pic_close);
        tag1 = (TagTextView) findViewById(R.id.tag1);
        tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag1.changeStatus(getTagNum());
            }
        });
        tag2 = (TagTextView) findViewById(R.id.tag2);
        tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag2.changeStatus(getTagNum());
            }
        });
        tag3 = (TagTextView) findViewById(R.id.tag3);
        tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag3.changeStatus(getTagNum());
            }
        });
        tag4 = (TagTextView) findViewById(R.id.tag4);
        tag4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag4.changeStatus(getTagNum());
            }
        });
        tag5 = (TagTextView) findViewById(R.id.tag5);
        tag5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag5.changeStatus(getTagNum());
            }
        });
        tag6 = (TagTextView) findViewById(R.id.tag6);
        tag6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag6.changeStatus(getTagNum());
            }
        });
        tag7 = (TagTextView) findViewById(R.id.tag7);
        tag7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag7.changeStatus(getTagNum());
            }
        });
        tag8 = (TagTextView) findViewById(R.id.tag8);
        tag8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag8.changeStatus(getTagNum());
            }
        });
        tag9 = (TagTextView) findViewById(R.id.tag9);
        tag9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag9.changeStatus(getTagNum());
            }
        });
        tag10 = (TagTextView) findViewById(R.id.tag10);
        tag10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag10.changeStatus(getTagNum());
            }
        });
        tag11 = (TagTextView) findViewById(R.id.tag11);
        tag11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag11.changeStatus(getTagNum());
            }
        });
        zidingyi1 = (TagTextView) findViewById(R.id.tag13);
        zidingyi2 = (TagTextView) findViewById(R.id.tag14);
        // tag12 is not a selectable tag: it opens AddTagActivity, and only while at least one
        // custom slot is still empty.
        findViewById(R.id.tag12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
                    Toast.makeText(getApplicationContext(), "自定义标签已达到创建上限", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(AddImpressionActivity.this, AddTagActivity.class);
                    startActivityForResult(intent, ADDTAG);
                }
            }
        });

        // Clears slot two: its id goes back to 0, it is deselected and hidden, and content2 is
        // emptied so a new tag can be created.
        iv_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zidingyi2.setId(0);
                deselect(zidingyi2);
                content2 = "";
                iv_close2.setVisibility(View.INVISIBLE);
                zidingyi2.setVisibility(View.INVISIBLE);
            }
        });
        iv_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the custom slots packed. If slot two is filled, its id, text and selection
                // move into slot one, and slot two is emptied instead.
                if (TextUtils.isEmpty(content2)) {
                    zidingyi1.setId(0);
                    deselect(zidingyi1);
                    content1 = "";
                    iv_close1.setVisibility(View.INVISIBLE);
                    zidingyi1.setVisibility(View.INVISIBLE);
                } else {
                    //把第二个自定义的移到第一个
                    zidingyi1.setId(zidingyi2.getId());
                    content1 = content2;
                    zidingyi1.setText(content2);
                    // Keeps the moved tag's selected state, so the count from getTagNum() stays
                    // the same after the shift.
                    zidingyi1.setSelect(zidingyi2.getStatus());
                    zidingyi2.setId(0);
                    deselect(zidingyi2);
                    content2 = "";
                    iv_close2.setVisibility(View.INVISIBLE);
                    zidingyi2.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Counts selected tags over all eleven fixed tags and both custom slots; this count is what
     * each changeStatus call receives.
     */
    private int getTagNum() {
        int result = 0;
        if (tag1.getStatus()) result++;
        if (tag2.getStatus()) result++;
        if (tag3.getStatus()) result++;
        if (tag4.getStatus()) result++;
        if (tag5.getStatus()) result++;
        if (tag6.getStatus()) result++;
        if (tag7.getStatus()) result++;
        if (tag8.getStatus()) result++;
        if (tag9.getStatus()) result++;
        if (tag10.getStatus()) result++;
        if (tag11.getStatus()) result++;
        if (zidingyi1.getStatus()) result++;
        if (zidingyi2.getStatus()) result++;
        return result;
    }

    /**
     * Toggles only when selected, so calling it on an unselected tag does nothing.
     */
    private void deselect(TagTextView tag) {
        if (tag.getStatus()) tag.changeStatus();
    }

    /**
     * Deselects before disabling, so a disabled tag is never counted by getTagNum() or sent by
     * commit().
     */
    private void disableTag(TagTextView tag) {
        deselect(tag);
        tag.setEnabled(false);
    }

    /**
     * Fetches the label list. On failure, all eleven fixed tags are deselected and disabled, so
     * commit() stops at the at-least-one-tag check.
     */
    private void getNetTag() {
        OkHttpUtils.get().url("http://api.example/api/GetTssjLabel").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getApplicationContext(), "标签加载失败", Toast.LENGTH_SHORT).show();
                disableTag(tag1);
                disableTag(tag2);
                disableTag(tag3);
                disableTag(tag4);
                disableTag(tag5);
                disableTag(tag6);
                disableTag(tag7);
                disableTag(tag8);
                disableTag(tag9);
                disableTag(tag10);
                disableTag(tag11);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("TAG", response);
                Gson gson = new Gson();
                // Parses the whole response with Gson; the labels are applied only when resCode is
                // 200.
                BiaoqianBean biaoqianBean = gson.fromJson(response, BiaoqianBean.class);
                if (biaoqianBean.getResCode() == 200) {
                    List<BiaoqianBean.LabelsBean> labels = biaoqianBean.getLabels();
                    // Label i goes to tag i+1. Labels past the eleventh are ignored, and if fewer
                    // arrive, the remaining tags keep their layout text and id.
                    for (int i = 0; i < labels.size(); i++) {
                        if (i == 0) {
                            tag1.setText(labels.get(i).getLabelContent());
                            // The label id becomes the view id, and commit() sends it back from
                            // getId().
                            tag1.setId(labels.get(i).getId());
                        } else if (i == 1) {
                            tag2.setText(labels.get(i).getLabelContent());
                            tag2.setId(labels.get(i).getId());
                        } else if (i == 2) {
                            tag3.setText(labels.get(i).getLabelContent());
                            tag3.setId(labels.get(i).getId());
                        } else if (i == 3) {
                            tag4.setText(labels.get(i).getLabelContent());
                            tag4.setId(labels.get(i).getId());
                        } else if (i == 4) {
                            tag5.setText(labels.get(i).getLabelContent());
                            tag5.setId(labels.get(i).getId());
                        } else if (i == 5) {
                            tag6.setText(labels.get(i).getLabelContent());
                            tag6.setId(labels.get(i).getId());
                        } else if (i == 6) {
                            tag7.setText(labels.get(i).getLabelContent());
                            tag7.setId(labels.get(i).getId());
                        } else if (i == 7) {
                            tag8.setText(labels.get(i).getLabelContent());
                            tag8.setId(labels.get(i).getId());
                        } else if (i == 8) {
                            tag9.setText(labels.get(i).getLabelContent());
                            tag9.setId(labels.get(i).getId());
                        } else if (i == 9) {
                            tag10.setText(labels.get(i).getLabelContent());
                            tag10.setId(labels.get(i).getId());
                        } else if (i == 10) {
                            tag11.setText(labels.get(i).getLabelContent());
                            tag11.setId(labels.get(i).getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects the selected tag ids, checks the input in order (fixed tags, then text, then
     * media), and posts everything as a single form.
     */
    private void commit() {
        ArrayList<String> labelNames = new ArrayList<>();
        Gson gson = new Gson();
        ArrayList<Integer> ints = new ArrayList<>();
        // Checked in tag order, so ids go out in the order tag1 through tag11, followed by the two
        // custom slots.
        if (tag1.getStatus()) {
            ints.add(tag1.getId());
            labelNames.add(tag1.getText().toString());
        }
        if (tag2.getStatus()) {
            ints.add(tag2.getId());
            labelNames.add(tag2.getText().toString());
        }
        if (tag3.getStatus()) {
            ints.add(tag3.getId());
            labelNames.add(tag3.getText().toString());
        }
        if (tag4.getStatus()) {
            ints.add(tag4.getId());
            labelNames.add(tag4.getText().toString());
        }
        if (tag5.getStatus()) {
            ints.add(tag5.getId());
            labelNames.add(tag5.getText().toString());
        }
        if (tag6.getStatus()) {
            ints.add(tag6.getId());
            labelNames.add(tag6.getText().toString());
        }
        if (tag7.getStatus()) {
            ints.add(tag7.getId());
            labelNames.add(tag7.getText().toString());
        }
        if (tag8.getStatus()) {
            ints.add(tag8.getId());
            labelNames.add(tag8.getText().toString());
        }
        if (tag9.getStatus()) {
            ints.add(tag9.getId());
            labelNames.add(tag9.getText().toString());
        }
        if (tag10.getStatus()) {
            ints.add(tag10.getId());
            labelNames.add(tag10.getText().toString());
        }
        if (tag11.getStatus()) {
            ints.add(tag11.getId());
            labelNames.add(tag11.getText().toString());
        }

        // Runs before the custom tags are added, so a post needs at least one of the eleven fixed
        // tags, and custom tags alone are rejected.
        if (ints.size() == 0) {
            Toast.makeText(getApplicationContext(), "至少选择一个标签", Toast.LENGTH_SHORT).show();
            return;
        }
        if (zidingyi1.getStatus()) {
            ints.add(zidingyi1.getId());
            labelNames.add(zidingyi1.getText().toString());
        }
        if (zidingyi2.getStatus()) {
            ints.add(zidingyi2.getId());
            labelNames.add(zidingyi2.getText().toString());
        }
        // Unboxes into an int array so Gson writes a plain JSON array; for example, ids 3, 7 and
        // 105 become "[3,7,105]".
        int[] ints1 = new int[ints.size()];
        for (int i = 0; i < ints.size(); i++) {
            ints1[i] = ints.get(i);
        }
        String s = gson.toJson(ints1);

        // Common form fields: gName from the launching Intent's "gname" extra, myself fixed at
        // "0", the JSON tag ids, and the uid from Config.getUid2.
        PostFormBuilder builder = OkHttpUtils.post()//
                .url("http://api.example/api/CreateArticle")
                .addParams("gName", getIntent().getStringExtra("gname"))
                .addParams("myself", "0").addParams("labels", s).addParams("uid", Config.getUid2(this));
        String contents = et_content.getText().toString();
        // Empty text stops the post with a toast before any media is checked.
        if (!TextUtils.isEmpty(contents)) {
            builder.addParams("contents", contents);
            // Checks Bimp.bmp rather than drr. A video counts as media too, because its thumbnail
            // is decoded into bmp.
            if (Bimp.bmp.size() > 0) {
                // Photo mode sends each bitmap converted to a string by UploadPicUtils, all in one
                // JSON array under picArr.
                if (type == 1) {
                    String[] strings = new String[Bimp.bmp.size()];
                    for (int i = 0; i < Bimp.bmp.size(); i++) {
                        strings[i] = UploadPicUtils.bitmaptoString(Bimp.bmp.get(i));
                    }
                    Gson gson1 = new Gson();
                    String s2 = gson1.toJson(strings);
                    builder.addParams("picArr", s2);
                    Test.writeToFileAutoSavedLog(s2);
                } else if (type == 2) {
                    // Video mode attaches the file as multipart field video1 under the generated
                    // name. With an empty path or name, the form goes out without a file.
                    if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(videoPath)) {
                        builder.addFile("video1", filename, new File(videoPath));
                    }
                }
                // Shown only once all checks have passed; every branch of the callback dismisses
                // it.
                dialog.show();
                builder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // resCode 200 closes the screen. Any other code, or a body that is not
                        // valid JSON, shows the failure toast and keeps the screen so the user can
                        // retry.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int resCode = jsonObject.getInt("resCode");
                            if (resCode == 200) {
                                Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "请选择要上传的图片或者视频", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入印象内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps a most-recent-first history of eight custom tags, each stored as id, "_*_", then text.
     * Ids of 100 or less are not recorded.
     */
    private void addHistoryTag(Integer id, String content) {
        if (id <= 100) return;
        // For example, id 123 with text "sea" is stored as "123_*_sea".
        String string = id + "_*_" + content;
        Context applicationContext = getApplicationContext();
        String historyTag8 = Config.getHistoryTag(8, applicationContext);
        String historyTag7 = Config.getHistoryTag(7, applicationContext);
        String historyTag6 = Config.getHistoryTag(6, applicationContext);
        String historyTag5 = Config.getHistoryTag(5, applicationContext);
        String historyTag4 = Config.getHistoryTag(4, applicationContext);
        String historyTag3 = Config.getHistoryTag(3, applicationContext);
        String historyTag2 = Config.getHistoryTag(2, applicationContext);
        String historyTag1 = Config.getHistoryTag(1, applicationContext);
        // An entry already in any of the eight slots is left where it is, so the history never
        // holds duplicates and the order does not change.
        if (historyTag1.equals(string) || historyTag2.equals(string)
                || historyTag3.equals(string)
                || historyTag4.equals(string)
                || historyTag5.equals(string)
                || historyTag6.equals(string)
                || historyTag7.equals(string)
                || historyTag8.equals(string)) {

        } else {
            // All eight values were read before any write, so every slot moves down one place from
            // its old value; the old slot eight is dropped and the new entry takes slot one.
            Config.setHistoryTag(8, applicationContext, historyTag7);
            Config.setHistoryTag(7, applicationContext, historyTag6);
            Config.setHistoryTag(6, applicationContext, historyTag5);
            Config.setHistoryTag(5, applicationContext, historyTag4);
            Config.setHistoryTag(4, applicationContext, historyTag3);
            Config.setHistoryTag(3, applicationContext, historyTag2);
            Config.setHistoryTag(2, applicationContext, historyTag1);
            Config.setHistoryTag(1, applicationContext, string);
        }
    }

    /**
     * Bottom sheet for choosing the media kind. Once photos are picked the video button is hidden,
     * and once a video is picked the photo button is hidden, so the two kinds cannot be mixed.
     */
    private void showPop() {
        // This local dialog shadows the upload progress dialog field of the same name.
        final Dialog dialog = new Dialog(this, R.style.customAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.pop, null);
        cameraBtn = (Button) view.findViewById(R.id.camerabtn);
        photoBtn = (Button) view.findViewById(R.id.photobtn);
        cancelBtn = (Button) view.findViewById(R.id.cancelbtn);
        if (type == 1) {
            cameraBtn.setVisibility(View.GONE);
        } else if (type==2){
            photoBtn.setVisibility(View.GONE);
        }
        Window window = dialog.getWindow();
        // The window must be configured before show() for the animation and bottom placement to
        // apply.
        window.setWindowAnimations(R.style.pop_anim);
        window.setGravity(Gravity.BOTTOM);
        setDialogListener(dialog);
        dialog.setContentView(view);
        dialog.show();// 显示
    }

    private void setDialogListener(final Dialog dialog) {
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button opens a video picker, not the camera.
                dialog.dismiss();
                //选取视频
                if (Bimp.isSelect) {
                    gridView.setVisibility(View.GONE);
                    Bimp.max = 0;
                    Bimp.act_bool = true;
                    Bimp.bmp = new ArrayList<Bitmap>();
                    Bimp.isSelect = false;
                    Bimp.drr = new ArrayList<String>();
                    Bimp.path = new ArrayList<String>();
                }
                // Set before the picker opens, so grid taps already behave as video mode.
                type = 2;
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);//action 是行为  type 是呈现方式
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The result comes back to onActivityResult under PHOTO_CAMERA.
                startActivityForResult(intent, PHOTO_CAMERA);
            }
        });
        // Switches to photo mode and drops any video path and name. PhotoAct is started without a
        // result; its picks reach this screen through Bimp and the onResume reload.
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.setVisibility(View.VISIBLE);
                videoPath = "";
                filename = "";
                dialog.dismiss();
                //选取照片
                type = 1;
                Intent intent = new Intent(AddImpressionActivity.this, PhotoAct.class);
                startActivity(intent);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Grid of picked media read straight from the static Bimp lists; each cell's click behavior
     * depends on type and on how many bitmaps there are.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private LayoutInflater inflate;
        private Context context;


        private MyGridViewAdapter(Context context) {
            this.context = context;
            inflate = LayoutInflater.from(context);
        }

        /**
         * Adds a trailing add tile while there are fewer than nine bitmaps. For example, three
         * bitmaps give four cells, and nine give nine cells with no add tile.
         */
        @Override
        public int getCount() {
            if (Bimp.bmp.size() < 9) {
                return Bimp.bmp.size() + 1;
            } else {
                return Bimp.bmp.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The same cell can be the add tile or a media cell, so every branch below sets both the
         * image and the click listener on the recycled view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                // A new cell is inflated only when there is no recycled view; otherwise the holder
                // stored in its tag is reused.
                if (convertView == null) {
                    convertView = inflate.inflate(R.layout.map_rizhi_pic_item, null);
                    holder = new ViewHolder();
                    holder.avatar = ((ImageView) convertView
                            .findViewById(R.id.selectfriends_item_avatar));
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (Bimp.bmp.size() < 9) {
                    // The cell just after the last bitmap is the add tile.
                    if (position == Bimp.bmp.size()) {
                        holder.avatar.setImageBitmap(BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.sina_add_impress_pic));
                        holder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type == 2) {
                                    // In video mode, an add tile at position 1 or later means a
                                    // thumbnail is already there, so a second video is refused.
                                    if (position>=1) {
                                        Toast.makeText(getApplicationContext(), "只能添加一个视频", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                showPop();
                            }
                        });
                    } else {
                        // Paths containing an http prefix are loaded by Glide; local entries show
                        // the decoded bitmap from Bimp.bmp at the same index.
                        if (Bimp.path.get(position).contains("http://")) {
                            Glide.with(getApplicationContext()).load(Bimp.path.get(position)).into(holder.avatar);
                        } else {
                            holder.avatar.setImageBitmap(Bimp.bmp.get(position));
                        }
                        holder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In video mode, tapping the thumbnail plays the picked file in
                                // VideoViewPlayActivity, started with request code 15. Nothing
                                // happens if videoPath is empty.
                                if (type == 2) {
                                    if (position >= 0) {
                                        if (videoPath == null || videoPath.length() == 0) {
                                        } else {
                                            Intent intent = new Intent(AddImpressionActivity.this, VideoViewPlayActivity.class);
                                            intent.putExtra("path", videoPath);
                                            startActivityForResult(intent, 15);
                                        }
                                    }
                                } else {
                                    // In photo mode, the tap opens a full-size preview overlay,
                                    // and tapping the preview asks whether to delete that photo.
                                    rl_pic_close.setVisibility(View.VISIBLE);
                                    Bitmap bitmap = BitmapFactory.decodeFile(Bimp.path.get(position));
                                    if (bitmap != null) {
                                        iv_pic_close.setImageBitmap(bitmap);
                                    }
                                    iv_pic_close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AddImpressionActivity.this)
                                                    .setTitle("提示").setMessage("确定要删除此图片吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Removes the same index from all three lists and
                                                            // lowers max, so max still equals the number of drr
                                                            // entries decoded.
                                                            Bimp.drr.remove(position);
                                                            Bimp.bmp.remove(position);
                                                            Bimp.path.remove(position);
                                                            Bimp.max--;
                                                            // loading() finds max equal to drr.size() and only
                                                            // posts a refresh of the grid.
                                                            adapter.loading();
                                                            rl_pic_close.setVisibility(View.INVISIBLE);
                                                        }
                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            adapter.loading();
                                                            rl_pic_close.setVisibility(View.INVISIBLE);
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    // With nine bitmaps there is no add tile, and every cell opens BuildMoodPics
                    // at its position with a fade transition.
                    if (Bimp.path.get(position).contains("http://")) {
                        Glide.with(getApplicationContext()).load(Bimp.path.get(position)).into(holder.avatar);
                    } else {
                        holder.avatar.setImageBitmap(Bimp.bmp.get(position));
                    }
                    holder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            try {
                                Intent intent = new Intent(AddImpressionActivity.this,
                                        BuildMoodPics.class);
                                intent.putExtra("position", position);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return convertView;
        }

        /**
         * Handler created with the adapter on the main thread, so grid refreshes from the loading
         * thread are applied on the UI thread; what 1 refreshes the grid and what 2 waits 250 ms
         * before calling photo().
         */
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        try {
                            Thread.sleep(250);
                            photo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Opens the camera, writing its output to a new file under DIRPATH. It stops with a toast
         * when external storage is not mounted, and does nothing if the file cannot be created.
         */
        public void photo() {
            try {
                if (!ImageUtil.isMounted()) {
                    Toast.makeText(AddImpressionActivity.this, "请检查SD卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                tempFile = ImageUtil.createFile(getApplicationContext(),
                        DIRPATH);
                if (tempFile != null) {
                    Uri uri = Uri.fromFile(tempFile);
                    // 下面这句指定调用相机拍照后的照片存储的路径
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra("return-data", true);
                    // The captured photo is returned under TAKE_PICTURE.
                    startActivityForResult(intent, AddImpressionActivity.TAKE_PICTURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Decodes, on a background thread, each drr entry from index max onward into Bimp.bmp, one
         * per pass. For example, with two paths and max 0, it decodes index 0, then index 1, then
         * sees max equal to 2 and posts a final refresh.
         */
        private void loading() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Ends the loop once every path is decoded, and also handles the case
                            // where drr is empty or already fully loaded.
                            if (Bimp.max == Bimp.drr.size()) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                                break;
                            } else {
                                try {
                                    String path = Bimp.drr.get(Bimp.max);
                                    Bitmap bm = Bimp
                                            .revitionImageSize(path);
                                    Bimp.bmp.add(bm);
                                    // Takes the file name without folder or extension and adds the
                                    // index, so /a/b/IMG_01.jpg at index 0 is saved as IMG_010.
                                    String newStr = path.substring(
                                            path.lastIndexOf("/") + 1,
                                            path.lastIndexOf("."));
                                    FileUtils.saveBitmap(bm, "" + newStr + Bimp.max);
                                    Bimp.max += 1;

                                    // Runs only when all three lists are non-empty. With path
                                    // entries p1 and p2, cover becomes p1 and img becomes "p1,p2".
                                    if (Bimp.drr.size() != 0 && Bimp.bmp.size() != 0 && Bimp.path.size() != 0) {
                                        cover = Bimp.path.get(0);
                                        String paths = "";
                                        for (int i = 0; i < Bimp.path.size(); i++) {
                                            String s1 = Bimp.path.get(i);
                                            if (i < Bimp.path.size() - 1) {
                                                paths = paths + s1 + ",";
                                            } else {
                                                paths = paths + s1;
                                            }
                                        }
                                        img = paths;
                                    }
                                    Message message = new Message();
                                    message.what = 1;
                                    // Posts after each decoded image, so the grid fills in one
                                    // bitmap at a time.
                                    handler.sendMessage(message);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A path that fails to decode is removed, so drr[max] becomes
                                    // the next path and the loop moves on instead of retrying the
                                    // same one.
                                    Bimp.drr.remove(Bimp.max);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        /**
         * Caches the single image view of a grid cell so recycled views skip the lookup.
         */
        class ViewHolder {
            ImageView avatar;
        }
    }
}
