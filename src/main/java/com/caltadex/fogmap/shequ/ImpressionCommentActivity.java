/*
 * Shows one community post, picked by the "aid" intent extra, with its author, text, tags,
 * pictures or videos, recent likers and a paged comment list, and lets the user like it, report it
 * and post comments or replies. onCreate wires the views and calls getArticleDetail; a successful
 * response stores the post in commDataBean and calls setInfo, which renders it, builds the comment
 * adapter and loads comment page 1 through getInitData. Pull-down resets page to 1 and reloads,
 * while pull-up goes through loadMore, which asks for the next page and appends it. Until
 * commDataBean is set, onClick ignores everything but back and the refresh listener only retries
 * the detail request. Tapping a comment row stores its author uid and position, and the commit
 * button then sends that uid as "tid", or "0" for a top-level comment.
 */
package com.caltadex.fogmap.shequ;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.PreviewActivity;
import com.caltadex.fogmap.adapter.CommentImpressAdapter;
import com.caltadex.fogmap.baseactivity.Base2Activity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.RespArticleDetail;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.bean.shequ.ImpressionCommonBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.utils.Util;
import com.caltadex.fogmap.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpressionCommentActivity extends Base2Activity implements View.OnClickListener {
    private XRefreshView xRefreshView;
    private ImageView iv_avator;
    private EditText et;
    private ImageView iv_commit;
    private View v_zan;
    private ImageView iv_zan;
    private MyListView lv;
    private TextView tv_zan;
    /**
     * Null until the detail request succeeds; onClick and the refresh listener check it before any
     * action that reads the post.
     */
    private CommDataBean commDataBean;
    private int ownUid;
    private CommentImpressAdapter commentImpressAdapter;
    /**
     * Current user's id as a string, read once in onCreate; isZan compares liker uids against it.
     */
    private String uid;
    /**
     * One-based page of comments last requested. Refresh and a successful post reset it to 1, and
     * loadMore raises it before its request.
     */
    private int page = 1;
    /**
     * List shown by the comment adapter and indexed by the positions its click callbacks report.
     * getInitData replaces it, and loadMore appends to it.
     */
    private List<ImpressionCommonBean.DataBean> commondata = new ArrayList<>();
    /**
     * Author uid of the comment last tapped, sent as "tid" when the next comment is a reply.
     */
    private int commonuid = 0;
    /**
     * -1 means the next comment is top-level; otherwise it holds the position of the tapped
     * comment, set in onItemClick.
     */
    private int commentPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression_common);
        xRefreshView = ((XRefreshView) findViewById(R.id.x_refresh));
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setCustomFooterView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        iv_avator = (ImageView) findViewById(R.id.iv_avator);
        uid = Config.getUser(getApplicationContext()).getUid();
        et = (EditText) findViewById(R.id.et_text);
        iv_commit = (ImageView) findViewById(R.id.iv_commit);
        findViewById(R.id.btn_jubao).setOnClickListener(this);
        findViewById(R.id.more_zan).setOnClickListener(this);

        tv_zan = (TextView) findViewById(R.id.tv_zan);
        v_zan = findViewById(R.id.v_zan);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        lv = (MyListView) findViewById(R.id.lv);
        v_zan.setOnClickListener(this);
        iv_commit.setOnClickListener(this);
        et.setOnClickListener(this);
        iv_avator.setOnClickListener(this);
        // The first network call; the comment list and all post-dependent UI load only after this
        // response succeeds.
        getArticleDetail();

        xRefreshView.setXRefreshViewListener(
                new XRefreshView.SimpleXRefreshListener() {
                    @Override
                    public void onRefresh(boolean isPullDown) {
                        // Reset first so both branches start from page 1. If the post never
                        // loaded, the refresh retries the detail request instead, and setInfo then
                        // loads the comments itself.
                        page = 1;
                        if (commDataBean == null) {
                            xRefreshView.stopRefresh();
                            getArticleDetail();
                            return;
                        }
                        getInitData();
                    }

                    @Override
                    public void onLoadMore(boolean isSilence) {
                        // Without a post there is no aid to page comments for, so the footer is
                        // closed at once.
                        if (commDataBean == null) {
                            xRefreshView.stopLoadMore();
                            return;
                        }
                        loadMore();
                    }
                }
        );
    }

    /**
     * Fills every post view from commDataBean and ends by loading comment page 1. It runs on each
     * successful detail response, so it rebuilds the comment adapter each time.
     */
    private void setInfo() {
        // Both the disk and the memory cache are skipped, so an avatar replaced at the same path
        // is fetched fresh.
        Glide.with(getApplicationContext()).load("http://api.community.example" + commDataBean.getUAvatar()).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).
                into(iv_avator);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(commDataBean.getUName());
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(commDataBean.getContent());
        ownUid = commDataBean.getUid();
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(commDataBean.getDateTime());
        List<CommDataBean.TAG> labels = commDataBean.getLabels();
        StringBuilder stringBuilder = new StringBuilder();
        // Each label becomes "#" plus its text plus four spaces; labels "A" and "B" give "#A    #B
        // ". An empty list leaves the tag text empty.
        if (labels.size() > 0) {
            for (CommDataBean.TAG label : labels) {
                stringBuilder.append("#");
                stringBuilder.append(label.getLabelContent());
                stringBuilder.append("    ");
            }
        }
        TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setText(stringBuilder.toString());

        // Up to nine media slots are read in order, and TextUtils.isEmpty drops null or empty
        // ones. Only pic1 and pic3 set gives [pic1, pic3], so grid positions need not match slot
        // numbers.
        String pic1 = commDataBean.getPicOrVideo1();
        ArrayList<String> imageList = new ArrayList<>();
        String pic2 = commDataBean.getPicOrVideo2();
        String pic3 = commDataBean.getPicOrVideo3();
        String pic4 = commDataBean.getPicOrVideo4();
        String pic5 = commDataBean.getPicOrVideo5();
        String pic6 = commDataBean.getPicOrVideo6();
        String pic7 = commDataBean.getPicOrVideo7();
        String pic8 = commDataBean.getPicOrVideo8();
        String pic9 = commDataBean.getPicOrVideo9();
        if (!TextUtils.isEmpty(pic1)) {
            imageList.add(pic1);
        }
        if (!TextUtils.isEmpty(pic2)) {
            imageList.add(pic2);
        }
        if (!TextUtils.isEmpty(pic3)) {
            imageList.add(pic3);
        }
        if (!TextUtils.isEmpty(pic4)) {
            imageList.add(pic4);
        }
        if (!TextUtils.isEmpty(pic5)) {
            imageList.add(pic5);
        }
        if (!TextUtils.isEmpty(pic6)) {
            imageList.add(pic6);
        }
        if (!TextUtils.isEmpty(pic7)) {
            imageList.add(pic7);
        }
        if (!TextUtils.isEmpty(pic8)) {
            imageList.add(pic8);
        }
        if (!TextUtils.isEmpty(pic9)) {
            imageList.add(pic9);
        }
        GridView gv = (GridView) findViewById(R.id.gv);
        PicAdapter adapter = new PicAdapter(imageList);
        gv.setAdapter(adapter);

        int total = commDataBean.getComments().getTotal();

        TextView tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_comment_num.setText(total + "");
        ImageView iv_zan1 = (ImageView) findViewById(R.id.iv_zan1);
        ImageView iv_zan2 = (ImageView) findViewById(R.id.iv_zan2);
        ImageView iv_zan3 = (ImageView) findViewById(R.id.iv_zan3);
        ImageView iv_zan4 = (ImageView) findViewById(R.id.iv_zan4);
        ImageView iv_zan5 = (ImageView) findViewById(R.id.iv_zan5);
        ImageView iv_zan6 = (ImageView) findViewById(R.id.iv_zan6);
        // Shows avatars for at most the first six entries of theLast in iv_zan1 to iv_zan6 and
        // ignores any further entries. The count shown is the total, not the size of that list.
        CommDataBean.LikesBean likes = commDataBean.getLikes();
        if (likes != null && likes.getTotal() != 0) {
            List<CommDataBean.TheLastBean> theLast = likes.getTheLast();
            for (int i = 0; i < theLast.size(); i++) {

                if (i == 0) {
                    Glide.with(getApplicationContext()).load("http://api.community.example" + theLast.get(i).getAvatar()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(iv_zan1);
                } else if (i == 1) {
                    Glide.with(getApplicationContext()).load("http://api.community.example" + theLast.get(i).getAvatar()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(iv_zan2);
                } else if (i == 2) {
                    Glide.with(getApplicationContext()).load("http://api.community.example" + theLast.get(i).getAvatar()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(iv_zan3);
                } else if (i == 3) {
                    Glide.with(getApplicationContext()).load("http://api.community.example" + theLast.get(i).getAvatar()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(iv_zan4);
                } else if (i == 4) {
                    Glide.with(getApplicationContext()).load("http://api.community.example" + theLast.get(i).getAvatar()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(iv_zan5);
                } else if (i == 5) {
                    Glide.with(getApplicationContext()).load("http://api.community.example" + theLast.get(i).getAvatar()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            into(iv_zan6);
                }
            }

            tv_zan.setText(likes.getTotal() + "");
            // Liked state is decided only from theLast, so it shows as liked only when the current
            // user is among the likers returned there.
            boolean isLike = isZan(likes.getTheLast());
            if (isLike) {
                //已经赞过.
                iv_zan.setImageResource(R.drawable.sina_zan2);
                // The onClick v_zan branch reads this tag to choose the toggle direction, so it
                // must always be "0" or "1".
                v_zan.setTag("1"); //代表的是赞了。
            } else {
                //没有赞过.
                iv_zan.setImageResource(R.drawable.sina_zan1);
                v_zan.setTag("0"); //代表的是没有赞.
            }
        } else {
            // With no likes, the text is set to "0" so the later Integer.parseInt in onClick has a
            // number to read.
            v_zan.setTag("0");
            tv_zan.setText("0");
            iv_zan.setImageResource(R.drawable.sina_zan1);
        }


        // The adapter is created here rather than in onCreate. getInitData and loadMore call
        // setLists on it, and they run only after commDataBean is set, just before this method.
        commentImpressAdapter = new CommentImpressAdapter(this, commondata);
        lv.setAdapter(commentImpressAdapter);

        commentImpressAdapter.setOnItemClickListener(myItemClickListener);

        // Loads the current page, which is 1 on first entry or after a pull-down.
        getInitData();
    }

    /**
     * Posts the intent's aid and the user id. With code 200 and a non-empty data list, the first
     * element becomes the shown post. A network error, another code or an empty list only shows a
     * toast and leaves commDataBean as it was.
     */
    private void getArticleDetail() {
        OkHttpUtils.post()
                .url("http://api.community.example/api/ArticleDetail")
                .addParams("aid", getIntent().getStringExtra("aid"))
                .addParams("uid", Config.getUid2(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.bottomToast2(ImpressionCommentActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //解析数据。
                        RespArticleDetail respArticleDetail = new Gson().fromJson(response, RespArticleDetail.class);
                        if (respArticleDetail.getResCode() == 200) {
                            List<CommDataBean> data = respArticleDetail.getData();
                            if (data == null || data.size() == 0) {
                                ToastUtil.bottomToast2(ImpressionCommentActivity.this, "服务器异常");
                            } else {
                                commDataBean = data.get(0);
                                setInfo();
                            }
                        } else {
                            ToastUtil.bottomToast2(ImpressionCommentActivity.this, "服务器异常");
                        }

                    }
                });
    }


    /**
     * Grid adapter over the media path list built in setInfo; getItem returns null and the item id
     * is the position.
     */
    class PicAdapter extends BaseAdapter {
        private ArrayList<String> paths;

        PicAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the recycled view parameter is not used.
            View inflate = View.inflate(getApplicationContext(), R.layout.rect_pic, null);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            String path = paths.get(position);
            String p = "";
            // Only position 0 is turned into a thumbnail path: "origin" becomes "thum" and ".mp4"
            // becomes ".jpg", so "/origin/a.mp4" loads "/thum/a.jpg". Other positions load their
            // stored path as is.
            if (position == 0) {
                p = "http://api.community.example" + path.replace("origin", "thum").replace(".mp4", ".jpg");
            } else {
                p =  "http://api.community.example" + path;
            }
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds full URLs for all paths. A tapped URL containing ".mp4" opens the
                    // video player, with "thum" swapped back to "origin"; anything else opens the
                    // image preview at the tapped position.
                    List<String> list = new ArrayList<>();
                    for (int i=0;i<paths.size();i++){
                        list.add("http://api.community.example"+paths.get(i));
                    }
                    if (list.get(position).indexOf(".mp4") > 0) {
                        String url1 = list.get(position).replace("thum", "origin");
                        Intent intent = new Intent(getApplicationContext(), VideoViewPlayActivity.class);
                        intent.putExtra("path", url1);
                        // The activity is started from the application context, not an activity,
                        // so Android requires the new-task flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {
                        PreviewActivity.startImagePagerActivity(getApplicationContext(), list, position);
                    }
                }
            });
            Glide.with(getApplicationContext()).load(p).into(iv);
            return inflate;
        }
    }


    @Override
    public void onClick(View view) {
        // Before the post loads, only the back button responds; the other branches all read
        // commDataBean.
        if (commDataBean == null && view.getId() != R.id.tv_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_jubao:
                //举报。
                showJubaoDialog(commDataBean.getAid(), commDataBean.getUid());
                break;
            case R.id.more_zan:
                //显示更多赞
                Intent intent = new Intent(this, ImpressionZanAtivity.class);
                intent.putExtra("aid", commDataBean.getAid());
                startActivity(intent);
                break;
            case R.id.v_zan:
                // The count is parsed from the shown text and moved by one, so "3" becomes "4" on
                // like and "2" on unlike. Both directions send the same dianZan request, and the
                // icon and tag change locally before it is sent.
                String tag = (String) v_zan.getTag();
                if (tag.equals("0")) {
                    //没有赞，点击点赞。
                    tv_zan.setText((Integer.parseInt(tv_zan.getText().toString().trim()) + 1) + "");
                    iv_zan.setImageResource(R.drawable.sina_zan2);
                    v_zan.setTag("1");
                    dianZan(commDataBean.getAid(), commDataBean.getUid());
                } else if (tag.equals("1")) {
                    //已经赞过，点击取消
                    tv_zan.setText((Integer.parseInt(tv_zan.getText().toString().trim()) - 1) + "");
                    iv_zan.setImageResource(R.drawable.sina_zan1);
                    v_zan.setTag("0");
                    dianZan(commDataBean.getAid(), commDataBean.getUid());
                }
                break;
            case R.id.iv_avator:
                //头像点击.
                CommDataBean commData1 = new CommDataBean();
                commData1.setUid(commDataBean.getUid());
                commData1.setUName(commDataBean.getUName());
                Intent intent2 = new Intent(this, MyImpressActivity.class);
                intent2.putExtra("commData", commData1);
                startActivity(intent2);
                break;
            case R.id.et_text:
                // Tapping the field while the keyboard is hidden switches back to a top-level
                // comment. When the keyboard is already up, for example after a reply tap, the
                // reply target is kept.
                if (!Util.isSoftShowing(this)) {
                    commentPos = -1;
                }
                break;
            case R.id.iv_commit:
                String s = et.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    PostFormBuilder postFormBuilder = OkHttpUtils.post()
                            .url("http://api.community.example/api/CreateComment")
                            .addParams("aid", commDataBean.getAid())
                            .addParams("uid", Config.getUid2(this));
                    // A reply sends the tapped comment's author uid as "tid"; a top-level comment
                    // sends "0".
                    if (commentPos != -1) {
                        postFormBuilder.addParams("tid", commonuid + "");
                    } else {
                        postFormBuilder.addParams("tid", "0");
                    }
                    postFormBuilder
                            .addParams("comment", s)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Util.hidKeyboard2(ImpressionCommentActivity.this, et);
                                    ToastUtil.bottomToast(ImpressionCommentActivity.this, "评论失败").show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int resCode = jsonObject.getInt("resCode");
                                        // On 200 the keyboard is hidden, the input cleared and
                                        // page 1 reloaded so the new comment appears. Code 661
                                        // shows the sensitive-word toast, and other codes show a
                                        // generic server toast.
                                        if (resCode == 200) {
                                            Util.hidKeyboard2(ImpressionCommentActivity.this, et);
                                            et.setText("");
                                            page = 1;
                                            getInitData();
                                        } else if (resCode == 661) {
                                            ToastUtil.bottomToast2(ImpressionCommentActivity.this, "评论中含有敏感词");
                                        } else {
                                            ToastUtil.bottomToast2(ImpressionCommentActivity.this, "服务器异常");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
                break;
        }
    }

    /**
     * The tid passed here is the post author's uid. Only the confirm button sends the report;
     * cancel just closes the dialog.
     */
    private void showJubaoDialog(final String aid, final int tid) {
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否举报该条内容?")
                // 确定按钮文本
                .setConfirm("举报")
                .setCancel("关闭")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        jubaoImpress(aid, tid);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();
    }

    /**
     * Sends a report with type "1" for the post. Only a 200 response gives feedback; other codes
     * give none.
     */
    private void jubaoImpress(String aid, int tid) {
        OkHttpUtils.post()
                .url("http://api.community.example/api/Rubbish")
                .addParams("aid", aid)
                .addParams("uid", Config.getUid2(this))
                .addParams("tid", tid + "")
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.creatToast(ImpressionCommentActivity.this, "举报失败").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                        if (baseResponseParams.getResCode() == 200) {
                            ToastUtil.creatToast(ImpressionCommentActivity.this, "举报成功").show();
                        }
                    }
                });
    }

    /**
     * The page is raised before sending. A network error lowers it again, so the next pull asks
     * for the same page.
     */
    private void loadMore() {
        page++;
        OkHttpUtils.post()
                .url("http://api.community.example/api/GetArticleAllComment")
                .addParams("aid", commDataBean.getAid())
                .addParams("uid", Config.getUid2(this))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("TAG", "fail  " + e.getMessage());
                        page--;
                        xRefreshView.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("TAG", response);
                        // The footer is stopped before parsing, so it closes whatever the result
                        // code is.
                        xRefreshView.stopLoadMore();
                        ImpressionCommonBean commonBean = new Gson().fromJson(response, ImpressionCommonBean.class);
                        if (commonBean.getResCode() == 200) {
                            List<ImpressionCommonBean.DataBean> data = commonBean.getData();
                            // New rows are appended to commondata and the same list is handed back
                            // to the adapter.
                            commondata.addAll(data);
                            commentImpressAdapter.setLists(commondata);
                        }
                    }
                });
    }

    /**
     * Requests the current page and, on code 200, replaces the shown comments with that page's
     * data. stopRefresh runs on both the error and the response path.
     */
    private void getInitData() {
        OkHttpUtils.post()
                .url("http://api.community.example/api/GetArticleAllComment")
                .addParams("aid", commDataBean.getAid())
                .addParams("uid", Config.getUid2(this))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("TAG", "fail  " + e.getMessage());
                        xRefreshView.stopRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("TAG", response);
                        ImpressionCommonBean commonBean = new Gson().fromJson(response, ImpressionCommonBean.class);
                        if (commonBean.getResCode() == 200) {
                            commondata.clear();

                            // commondata now refers to the response's own list object, so later
                            // loadMore calls append to that object.
                            commondata = commonBean.getData();

                            commentImpressAdapter.setLists(commondata);
                        }
                        xRefreshView.stopRefresh();
                    }
                });
    }

    /**
     * Sends the like toggle for the post; the server is given no direction. Both callbacks are
     * empty, so the locally toggled count and icon are never matched against the result.
     */
    private void dianZan(String aid, int tid) {
        OkHttpUtils.post()
                .url("http://api.community.example/api/LikeAndDontLike")
                .addParams("aid", aid)
                .addParams("uid", Config.getUid2(this))
                .addParams("tid", tid + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Compares each liker's int uid as a string with the current user's uid, so uid "42" matches
     * 42. Returns false for an empty list.
     */
    private boolean isZan(List<CommDataBean.TheLastBean> theLast) {
        boolean isZan = false;
        for (CommDataBean.TheLastBean theLastBean : theLast) {
            int uid1 = theLastBean.getUid();
            if (uid.equals(uid1 + "")) {
                isZan = true;
                break;
            }
        }
        return isZan;
    }

    private CommentImpressAdapter.OnItemClickListener myItemClickListener = new CommentImpressAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Marks the tapped comment as the reply target and opens the keyboard on the input.
            // Positions index commondata, the same list the adapter was given.
            if (commondata != null) {
                ImpressionCommonBean.DataBean dataBean = commondata.get(position);
                commonuid = dataBean.getUid();
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                et.findFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even though the focus change came from code
                // rather than a tap on the field.
                imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                commentPos = position;
            }
        }

        @Override
        public void onHead(int position) {
            // Opens the tapped comment author's profile with a bean holding only that author's uid
            // and name.
            CommDataBean commData = new CommDataBean();
            commData.setUid(commondata.get(position).getUid());
            commData.setUName(commondata.get(position).getUName());
            Intent intent = new Intent(ImpressionCommentActivity.this, MyImpressActivity.class);
            intent.putExtra("commData", commData);
            startActivity(intent);
        }
    };

}
