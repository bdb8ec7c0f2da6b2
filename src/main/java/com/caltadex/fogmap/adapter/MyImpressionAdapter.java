/*
 * Binds a list of impression posts into rows of a pull-to-refresh RecyclerView. Each row shows the
 * author's avatar and name, the text, time and tags, up to nine media thumbnails in a grid, like
 * and comment counts, and optionally the avatars of recent likers. Row taps open the comment
 * screen, the likers screen, the author's impression page or a media viewer. Like, report and
 * delete actions post form requests through OkHttpUtils and parse replies with Gson into
 * BaseResponseParams. The commData list is shared by binding, navigation and deletion; a
 * successful delete removes the entry and rebinds every row.
 */
package com.caltadex.fogmap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.activity.PreviewActivity;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;
import com.caltadex.fogmap.shequ.ImpressionZanAtivity;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.shequ.VideoViewPlayActivity;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyImpressionAdapter extends BaseRecyclerAdapter<MyImpressionAdapter.MyHolder> {

    /**
     * Backing list for the rows; positions captured by the row listeners index into it, so it has
     * to stay in step with what is shown.
     */
    private List<CommDataBean> commData;
    private Context context;
    /**
     * Prefix joined in front of every relative avatar, picture and video path before it is loaded.
     */
    private String picHttp;
    /**
     * When true, each row shows its delete button.
     */
    private boolean isMyPage = false;
    /**
     * Screen mode as used below: 1 makes avatar and name taps do nothing, and 2 also shows the
     * strip of recent likers' avatars.
     */
    private int from = 1;

    /**
     * Holder most recently made by the two-argument onCreateViewHolder, which getViewHolder hands
     * back.
     */
    private MyHolder myHolder;

    public MyImpressionAdapter(List<CommDataBean> commData, String picHttp, boolean isMyPage, Context context, int from) {
        this.commData = commData;
        this.context = context;
        this.picHttp = picHttp;
        this.isMyPage = isMyPage;
        this.from = from;
    }

    /**
     * Replaces the whole list by reference, without copying it, and rebinds all rows.
     */
    public void setLists(List<CommDataBean> commData) {
        this.commData = commData;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Each call inflates a fresh row layout; unlike the two-argument overload, this one does
        // not update myHolder.
        View view = View.inflate(context, R.layout.recycle_my_impression, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public MyHolder getViewHolder(View view) {

        // Returns the cached holder whatever view is passed, and null if the two-argument create
        // has not run yet.
        return myHolder;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view1 = View.inflate(context, R.layout.recycle_my_impression, null);
        MyHolder holder = new MyHolder(view1);
        myHolder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position, boolean isItem) {
        // Everything below runs on each rebind, and holders are reused, so every view and listener
        // is reset for this position.
        CommDataBean commDataBean = commData.get(position);
        String avator = commDataBean.getUAvatar();
        // With no avatar, the pending Glide load is cancelled and the image cleared, so a reused
        // row does not keep a previous author's picture.
        if (!TextUtils.isEmpty(avator)) {
            Glide.with(context).load(picHttp + avator).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        } else {
            Glide.with(context).clear(holder.iv_avator);
            holder.iv_avator.setImageDrawable(null);
        }
        holder.tv_name.setText("" + commDataBean.getUName());
        holder.tv_content.setText("" + commDataBean.getContent());
        holder.tv_time.setText(commDataBean.getDateTime());
        holder.gezi_name.setText("对" + commDataBean.getGName() + "的印象");
        if (commDataBean.getComments() != null) {
            holder.tv_comment_num.setText("" + commDataBean.getComments().getTotal());
        }

        // Each label becomes '#' plus its text plus four spaces, so labels a and b give "#a    #b
        // "; with no labels the tag text is empty.
        List<CommDataBean.TAG> labels = commDataBean.getLabels();
        StringBuilder sb = new StringBuilder();
        if (labels.size() > 0) {
            for (CommDataBean.TAG l : labels) {
                sb.append("#");
                sb.append(l.getLabelContent());
                sb.append("    ");
            }
        }

        holder.tv_tag.setText(sb.toString());
        // Collects the nine optional media slots in order and skips null or empty ones, so with
        // slots 1, 3 and 5 filled the grid gets three items.
        String pic1 = commDataBean.getPicOrVideo1();
        ArrayList<String> photos = new ArrayList<>();
        String pic2 = commDataBean.getPicOrVideo2();
        String pic3 = commDataBean.getPicOrVideo3();
        String pic4 = commDataBean.getPicOrVideo4();
        String pic5 = commDataBean.getPicOrVideo5();
        String pic6 = commDataBean.getPicOrVideo6();
        String pic7 = commDataBean.getPicOrVideo7();
        String pic8 = commDataBean.getPicOrVideo8();
        String pic9 = commDataBean.getPicOrVideo9();
        if (!TextUtils.isEmpty(pic1)) {
            photos.add(pic1);
        }
        if (!TextUtils.isEmpty(pic2)) {
            photos.add(pic2);
        }
        if (!TextUtils.isEmpty(pic3)) {
            photos.add(pic3);
        }
        if (!TextUtils.isEmpty(pic4)) {
            photos.add(pic4);
        }
        if (!TextUtils.isEmpty(pic5)) {
            photos.add(pic5);
        }
        if (!TextUtils.isEmpty(pic6)) {
            photos.add(pic6);
        }
        if (!TextUtils.isEmpty(pic7)) {
            photos.add(pic7);
        }
        if (!TextUtils.isEmpty(pic8)) {
            photos.add(pic8);
        }
        if (!TextUtils.isEmpty(pic9)) {
            photos.add(pic9);
        }
        // A new grid adapter is built on every bind for this row's media.
        PicAdapter picAdapter = new PicAdapter(photos, picHttp, context);
        holder.gv.setAdapter(picAdapter);

        // Avatar and name taps both lead to goMyImpressActivity, which ignores them when from is
        // 1.
        holder.iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyImpressActivity(from, position);

            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyImpressActivity(from, position);

            }
        });

        // The tag on v_zan holds the liked state: "1" when the current user is among the recent
        // likers in theLast, and "0" otherwise or when there are no likes.
        CommDataBean.LikesBean likes = commDataBean.getLikes();
        if (likes != null && likes.getTotal() != 0) {
            holder.tv_zan.setText("" + likes.getTotal());
            boolean zan = isZan(likes.getTheLast());
            if (zan) {
                holder.iv_zan.setImageResource(R.drawable.sina_zan2);
                holder.v_zan.setTag("1");
            } else {
                holder.iv_zan.setImageResource(R.drawable.sina_zan1);
                holder.v_zan.setTag("0");
            }
        } else {
            holder.v_zan.setTag("0");
            holder.tv_zan.setText("0");
            holder.iv_zan.setImageResource(R.drawable.sina_zan1);
        }

        // Flips the state locally first, then sends the same dianZan request for both liking and
        // unliking. For example, a count of 4 with tag "0" becomes 5 with tag "1", and tapping
        // again brings it back to 4.
        holder.v_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) holder.v_zan.getTag();
                if (tag.equals("0")) {
                    holder.tv_zan.setText("" + (Integer.parseInt(holder.tv_zan.getText().toString().trim()) + 1));
                    holder.iv_zan.setImageResource(R.drawable.sina_zan2);
                    holder.v_zan.setTag("1");
                    dianZan(commDataBean.getAid(), commDataBean.getUid());
                } else if (tag.equals("1")) {
                    holder.tv_zan.setText("" + (Integer.parseInt(holder.tv_zan.getText().toString().trim()) - 1));
                    holder.iv_zan.setImageResource(R.drawable.sina_zan1);
                    holder.v_zan.setTag("0");
                    dianZan(commDataBean.getAid(), commDataBean.getUid());

                }
            }
        });

        holder.shequ_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImpressionCommentActivity.class);
                intent.putExtra("aid", commDataBean.getAid());
                context.startActivity(intent);
            }
        });
        // Lifting a finger on the grid also fires the row click, which opens the comments.
        // Returning false lets the grid still handle the touch, so its own item clicks run too.
        holder.gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.shequ_layout.performClick();
                }
                return false;
            }
        });

        holder.jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJubaoDialog(commDataBean.getAid(), commDataBean.getUid());
            }
        });

        if (isMyPage) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }

        // Every avatar slot is hidden first, so a reused row shows only as many as the current
        // post has. The loop then fills the slots in order, so 3 likers show zan1 to zan3, and
        // entries after the sixth are ignored.
        if (from == 2) {
            holder.zan_head_layout.setVisibility(View.VISIBLE);
            holder.zan1.setVisibility(View.GONE);
            holder.zan2.setVisibility(View.GONE);
            holder.zan3.setVisibility(View.GONE);
            holder.zan4.setVisibility(View.GONE);
            holder.zan5.setVisibility(View.GONE);
            holder.zan6.setVisibility(View.GONE);

            // A missing likes object gives an empty list, which leaves all six slots hidden.
            List<CommDataBean.TheLastBean> theLast = likes != null ? likes.getTheLast() : new ArrayList<CommDataBean.TheLastBean>();
            for (int j = 0; j < theLast.size(); j++) {
                if (j == 0) {
                    holder.zan1.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp + theLast.get(j).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan1);
                } else if (j == 1) {
                    holder.zan2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp + theLast.get(j).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan2);
                } else if (j == 2) {
                    holder.zan3.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp + theLast.get(j).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan3);
                } else if (j == 3) {
                    holder.zan4.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp + theLast.get(j).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan4);
                } else if (j == 4) {
                    holder.zan5.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp + theLast.get(j).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan5);
                } else if (j == 5) {
                    holder.zan6.setVisibility(View.VISIBLE);
                    Glide.with(context).load(picHttp + theLast.get(j).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.zan6);
                }
            }
        } else {
            holder.zan_head_layout.setVisibility(View.GONE);
        }

        holder.zan_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImpressionZanAtivity.class);
                // The aid is read from commData at click time, using the position captured at
                // bind.
                intent.putExtra("aid", commData.get(position).getAid());
                context.startActivity(intent);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(commDataBean.getAid(), position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        if (commData == null) return 0;
        return commData.size();
    }

    /**
     * Opens the author's impression page with the post passed as an extra, and does nothing when
     * from is 1.
     */
    private void goMyImpressActivity(int from, int position) {
        if (from != 1) {
            Intent intent = new Intent(context, MyImpressActivity.class);
            intent.putExtra("commData", commData.get(position));
            context.startActivity(intent);
        }
    }


    /**
     * Grid adapter for one post's media paths; getItem returns null, so the code relies on the
     * position and picList instead.
     */
    public static class PicAdapter extends BaseAdapter {
        private ArrayList<String> picList;
        private String picHttp;
        private Context context;

        PicAdapter(ArrayList<String> picList, String picHttp, Context context) {
            this.picList = picList;
            this.picHttp = picHttp;
            this.context = context;
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call instead of reusing convertView.
            convertView = View.inflate(context, R.layout.rect_pic, null);
            ImageView iv = convertView.findViewById(R.id.iv);
            String path = picList.get(position);
            String url1 = "";
            // The first item loads a derived thumbnail path: "origin" becomes "thum" and ".mp4"
            // becomes ".jpg", so a/origin/v.mp4 loads a/thum/v.jpg. Later items load as stored.
            if (position == 0) {
                url1 = picHttp + path.replace("origin", "thum").replace(".mp4", ".jpg");
            } else {
                url1 = picHttp + path;
            }
            final String url = url1;

            // On tap, the full URLs of all items are rebuilt. An item whose URL contains ".mp4"
            // after its first character opens the video player with "thum" switched back to
            // "origin"; any other item opens the image pager at this index with the full list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < picList.size(); i++) {
                        list.add(picHttp + picList.get(i));
                    }
                    if (list.get(position).indexOf(".mp4") > 0) {//视频
                        String url = list.get(position).replace("thum", "origin");
                        Intent intent = new Intent(context, VideoViewPlayActivity.class);
                        intent.putExtra("path", url);
                        context.startActivity(intent);
                    } else {
                        PreviewActivity.startImagePagerActivity(context, list, position);
                    }

                }
            });
            Glide.with(context).load(url).into(iv);
            return convertView;
        }
    }


    /**
     * Looks up the row's views once, so binding does not search the layout each time.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_avator;
        private final GridView gv;
        private final TextView tv_name;
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_tag;
        private final TextView tv_zan;
        private final ImageView iv_zan;
        private final View v_zan;
        private final LinearLayout shequ_layout;
        private final ImageView jubao;
        private final TextView gezi_name;
        private final ImageView delete;
        private TextView tv_comment_num;
        private LinearLayout zan_head_layout;
        private ImageView zan1;
        private ImageView zan2;
        private ImageView zan3;
        private ImageView zan4;
        private ImageView zan5;
        private ImageView zan6;

        MyHolder(View itemView) {
            super(itemView);
            iv_avator = itemView.findViewById(R.id.iv_avator);
            gv = itemView.findViewById(R.id.gv);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_zan = itemView.findViewById(R.id.tv_zan);
            iv_zan = itemView.findViewById(R.id.iv_zan);
            v_zan = itemView.findViewById(R.id.v_zan);
            shequ_layout = itemView.findViewById(R.id.shequ_layout);
            jubao = itemView.findViewById(R.id.jubao);
            gezi_name = itemView.findViewById(R.id.gezi_name);
            delete = itemView.findViewById(R.id.delete);
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
            zan_head_layout = itemView.findViewById(R.id.zan_head_layout);
            zan1 = itemView.findViewById(R.id.iv_zan1);
            zan2 = itemView.findViewById(R.id.iv_zan2);
            zan3 = itemView.findViewById(R.id.iv_zan3);
            zan4 = itemView.findViewById(R.id.iv_zan4);
            zan5 = itemView.findViewById(R.id.iv_zan5);
            zan6 = itemView.findViewById(R.id.iv_zan6);
        }

    }

    /**
     * Asks for confirmation before deleting, and cancel does nothing; the cast requires the
     * context to be a FragmentActivity.
     */
    private void deleteDialog(final String aid, final int pos) {

        new MessageDialog.Builder(((FragmentActivity) context)).setTitle("提示").setMessage("是否删除该“印象”?").setConfirm("删除")
                .setCancel("取消").setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                deleteImpress(aid, pos);
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        }).show();
    }


    /**
     * Posts the aid and the current uid, and only a resCode of 200 removes the row; any other code
     * leaves the list unchanged. After removal, setLists rebinds every row so the listeners
     * capture the shifted positions.
     */
    private void deleteImpress(String aid, final int pos) {
        OkHttpUtils.post().url("http://api.service.example/api/DeleteArticle")
                .addParams("aid", aid)
                .addParams("uid", Config.getUid2(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.creatToast(context, "删除失败").show();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                if (baseResponseParams.getResCode() == 200) {
                    ToastUtil.creatToast(context, "删除成功").show();
                    commData.remove(pos);
                    setLists(commData);
                }
            }
        });
    }


    /**
     * Returns true as soon as the current user's uid matches one of the int uids compared as
     * strings, and an empty list gives false. Only the recent likers passed in are checked.
     */
    private boolean isZan(List<CommDataBean.TheLastBean> theLast) {
        for (CommDataBean.TheLastBean tl : theLast) {
            int uid = tl.getUid();
            String uid2 = Config.getUser(context.getApplicationContext()).getUid();
            if (uid2.equals("" + uid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * tid carries the post author's uid into the report request.
     */
    private void showJubaoDialog(final String aid, final int tid) {
        new MessageDialog.Builder(((FragmentActivity) context)).setTitle("提示").setMessage("是否举报该条内容?").setConfirm("举报")
                .setCancel("关闭").setListener(new MessageDialog.OnListener() {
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
     * Sends a report with type fixed at "1"; success shows a toast and other codes show nothing.
     */
    private void jubaoImpress(String aid, int tid) {
        OkHttpUtils.post().url("http://api.service.example/api/Rubbish").addParams("aid", aid).addParams("uid", Config.getUid2(context)).addParams("tid", "" + tid).addParams("type", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.creatToast(context, "举报失败").show();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponseParams baseResponseParams = new Gson().fromJson(response, BaseResponseParams.class);
                if (baseResponseParams.getResCode() == 200) {
                    ToastUtil.creatToast(context, "举报成功").show();
                }
            }
        });
    }


    /**
     * Toggles the like on the server in both directions. The reply is only logged, and a failure
     * shows a toast without undoing the local count change.
     */
    private void dianZan(String aid, int tid) {
        OkHttpUtils.post().url("http://api.service.example/api/LikeAndDontLike").addParams("aid", aid).addParams("uid", Config.getUid2(context)).addParams("tid", "" + tid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.creatToast(context, "点赞失败").show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("TAG", response);

            }
        });
    }


}
