/*
 * Binds a list of comment notifications to cards in a RecyclerView. Each card shows the commenter,
 * the comment, and a summary of the post that was commented on. Bound data comes from
 * UserMessageBean; relative image paths are joined to the picHttp prefix and loaded with Glide.
 * Taps on the like area, the post summary, the report icon or the commenter open other screens or
 * send form POSTs through OkHttpUtils. Both the like and the report requests identify the current
 * user with Config.getUid2(context).
 */
package com.caltadex.fogmap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.BaseResponseParams;
import com.caltadex.fogmap.bean.UserMessageBean;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.popwindows.MessageDialog;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.utils.LogUtil;
import com.caltadex.fogmap.utils.ToastUtil;
import com.caltadex.fogmap.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 评论消息adapter
 */
public class CommentMessageAdapter extends RecyclerView.Adapter<CommentMessageAdapter.ViewHolder>{

    private Context context;

    private List<UserMessageBean> imgList;

    /**
     * Base URL put in front of the relative avatar and post-image paths, so the beans must carry
     * paths without a host.
     */
    private String picHttp;

    public CommentMessageAdapter(Context context, List<UserMessageBean> imgList, String picHttp) {
        this.imgList = imgList;
        this.context = context;
        this.picHttp = picHttp;
    }

    /**
     * Swaps in the new list reference and redraws every row, since no item-level change
     * information is kept.
     */
    public void setLists(List<UserMessageBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the click listeners created below can read this row's ids and names when a
        // tap happens.
        final UserMessageBean bean = imgList.get(position);
        holder.tv_name.setText(bean.getUName());
        holder.tv_time.setText(bean.getDateTime());
        holder.tv_comment.setText(bean.getComment());
        //头像
        if (!TextUtils.isEmpty(bean.getUAvatar())){
            // Avatars skip Glide's disk cache, so each bind fetches them again; the post image
            // below keeps Glide's default caching.
            Glide.with(context).load(picHttp + bean.getUAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        }else {
            // Loading a null model clears any image a recycled holder still shows from an earlier
            // row; the post image below does the same.
            Glide.with(context).load((String) null).into(holder.iv_avator);
        }
        //文章图片
        if (!TextUtils.isEmpty(bean.getPicOrVideo())){
            Glide.with(context).load(picHttp + bean.getPicOrVideo()).into(holder.pic);
        }else {
            Glide.with(context).load((String) null).into(holder.pic);
        }
        //name2上一条帖子的人
        holder.name2.setText(bean.getoName());
        //上一条帖子内容
        holder.tv_content.setText(bean.getContent());
        //国家名称
        holder.gezi_name.setText(bean.getGName());
        //点赞数量
        holder.tv_zan.setText(bean.getLikeTotal() + "");
        //评论数量
        holder.tv_comment_num.setText(bean.getCommentTotal() + "");
        //判断我有没有点赞过
        if (bean.getiLike() == 1){
            // Any iLike value other than 1 counts as not liked. The "1"/"0" tag on v_zan is the
            // state the click handler reads, and it is reset from the bean on every bind.
            holder.iv_zan.setImageResource(R.drawable.sina_zan2);
            holder.v_zan.setTag("1");//已点赞
        }else {
            holder.iv_zan.setImageResource(R.drawable.sina_zan1);
            holder.v_zan.setTag("0");//未点赞
        }

        // The like tap updates the screen before the request is sent. The count, icon and tag
        // change locally, but the bean is not modified, so a later rebind shows the bean's
        // original values.
        holder.v_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) holder.v_zan.getTag();
                if (tag.equals("0")){//未点赞，执行点赞操作
                    // The displayed count is parsed back from the TextView, so "5" becomes "6".
                    // The text must remain a plain integer or parseInt throws.
                    holder.tv_zan.setText((Integer.parseInt(holder.tv_zan.getText().toString().trim()) + 1) + "");
                    holder.iv_zan.setImageResource(R.drawable.sina_zan2);
                    holder.v_zan.setTag("1");
                    // The like and unlike branches send the same request with the same arguments,
                    // because the request carries no direction flag.
                    dianZan(bean.getAid(), bean.getOid());

                }else if (tag.equals("1")){//已点赞，执行取消点赞的操作
                    holder.tv_zan.setText((Integer.parseInt(holder.tv_zan.getText().toString().trim()) - 1) + "");
                    holder.iv_zan.setImageResource(R.drawable.sina_zan1);
                    holder.v_zan.setTag("0");
                    dianZan(bean.getAid(), bean.getOid());

                }
            }
        });


        //跳转上一条印象详情页
        holder.shequ_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleDetail(bean.getAid());
            }
        });

        //点击举报
        holder.jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report tap only opens a confirmation dialog; jubaoImpress runs only after
                // the user confirms.
                showJubaoDialog(bean.getAid(),bean.getOid());
            }
        });

        //跳转我的印象页
        holder.iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar or the name opens the same profile screen.
                goMyImpressActivity(bean.getUid(), bean.getUName());
            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyImpressActivity(bean.getUid(), bean.getUName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /**
     * Child views are looked up once per inflated row and then reused for every bind of that
     * holder.
     */
    public static class  ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView iv_avator;
        TextView tv_name;
        TextView tv_time;
        TextView tv_comment;
        ImageView pic;
        TextView name2;
        TextView tv_content;
        TextView gezi_name;
        ImageView iv_zan;
        TextView tv_zan;
        TextView tv_comment_num;
        ImageView jubao;
        View v_zan;
        LinearLayout shequ_layout;
        public ViewHolder(View view){
            super(view);
            shequ_layout = view.findViewById(R.id.shequ_layout);
            iv_avator = view.findViewById(R.id.iv_avator);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_comment = view.findViewById(R.id.tv_comment);
            pic = view.findViewById(R.id.pic);
            name2 = view.findViewById(R.id.name2);
            tv_content = view.findViewById(R.id.tv_content);
            gezi_name = view.findViewById(R.id.gezi_name);
            iv_zan = view.findViewById(R.id.iv_zan);
            tv_zan = view.findViewById(R.id.tv_zan);
            v_zan = view.findViewById(R.id.v_zan);
            tv_comment_num = view.findViewById(R.id.tv_comment_num);
            jubao = view.findViewById(R.id.jubao);
        }
    }

    /**
     * Builds a minimal CommDataBean holding only uid and name, and passes it as the "commData"
     * extra for MyImpressActivity to read. The bean must be Serializable or Parcelable for
     * putExtra to accept it.
     */
    private void goMyImpressActivity(int uid,String uname){
        CommDataBean bean = new CommDataBean();
        bean.setUid(uid);
        bean.setUName(uname);

        Intent intent = new Intent(context, MyImpressActivity.class);
        intent.putExtra("commData",bean);
        context.startActivity(intent);
    }


    //点赞
    private void dianZan(String aid, int tid){
        // Sends aid, the current user's uid, and the bean's oid as "tid". Errors are ignored, so a
        // failed request leaves the optimistic UI change in place.
        OkHttpUtils.post()
                .url("http://api.example/api/LikeAndDontLike")
                .addParams("aid", aid)
                .addParams("uid", Config.getUid2(context))
                .addParams("tid", tid + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A successful response is only logged; it is not parsed or checked.
                        LogUtil.e("TAG", response);
                    }
                });
    }

    //跳转详情页
    private void getArticleDetail(String aid){
        Intent intent = new Intent(context, ImpressionCommentActivity.class);
        intent.putExtra("aid", aid);
        context.startActivity(intent);

    }

    private void showJubaoDialog(final String aid, final int tid) {
        // The context is cast to FragmentActivity here, so this adapter must be built with such an
        // activity or a report tap throws ClassCastException.
        new MessageDialog.Builder((FragmentActivity) context)
                .setTitle("提示")
                .setMessage("是否举报该条内容?")
                .setConfirm("举报")
                .setCancel("关闭")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        jubaoImpress(aid , tid);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).show();
    }


    //举报
    private void jubaoImpress(String aid, int tid) {
        // Uses the same aid/uid/tid parameters as the like request, plus a fixed "type" of "1".
        OkHttpUtils.post()
                .url("http://api.example/api/Rubbish")
                .addParams("aid", aid)
                .addParams("uid", Config.getUid2(context))
                .addParams("tid", tid + "")
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.creatToast(context, "举报失败").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The body is parsed as JSON into BaseResponseParams before its result
                        // code is read.
                        BaseResponseParams params = gson.fromJson(response, BaseResponseParams.class);
                        // The success toast appears only for resCode 200; other codes show nothing,
                        // while network errors show a failure toast.
                        if (params.getResCode() == 200) {
                            ToastUtil.creatToast(context, "举报成功").show();
                        }
                    }
                });
    }


    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
