/*
 * Feeds a RecyclerView with user messages, each showing the sender's avatar, name and time, an
 * attached picture, and either a comment text or a like icon. Image paths are relative and get the
 * picHttp base from the constructor prepended before Glide loads them. Tapping the avatar or the
 * name opens MyImpressActivity for that user. Tapping the row opens ImpressionCommentActivity for
 * the message's article id. setLists swaps the data and notifies the RecyclerView.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.UserMessageBean;
import com.caltadex.fogmap.bean.shequ.CommDataBean;
import com.caltadex.fogmap.shequ.ImpressionCommentActivity;
import com.caltadex.fogmap.shequ.MyImpressActivity;
import com.caltadex.fogmap.view.CircleImageView;

import java.util.List;

public class PlazaMessageAdapter extends RecyclerView.Adapter<PlazaMessageAdapter.ViewHolder> {

    private List<UserMessageBean> imgList;
    private Context context;
    /**
     * Base URL put in front of every avatar and picture path.
     */
    private String picHttp;

    public PlazaMessageAdapter(Context context, List<UserMessageBean> imgList, String picHttp) {
        this.imgList = imgList;
        this.context = context;
        this.picHttp = picHttp;
    }

    public void setLists(List<UserMessageBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plaza_message, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final UserMessageBean imageBean = imgList.get(position);
        holder.tv_name.setText(imageBean.getUName());
        holder.tv_time.setText(imageBean.getDateTime());
        // When the path is empty, the pending Glide request is cleared and the drawable set to
        // null. This keeps a recycled holder from showing the previous row's image or receiving it
        // late.
        if (!TextUtils.isEmpty(imageBean.getUAvatar())) {
            Glide.with(context).load(picHttp + imageBean.getUAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avator);
        } else {
            Glide.with(context).clear(holder.iv_avator);
            holder.iv_avator.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(imageBean.getPicOrVideo())) {
            // Unlike the avatar, the picture load keeps Glide's default disk caching.
            Glide.with(context).load(picHttp + imageBean.getPicOrVideo()).into(holder.pic);
        } else {
            Glide.with(context).clear(holder.pic);
            holder.pic.setImageDrawable(null);
        }
        // A non-empty comment shows its text and hides the like icon. Otherwise the like icon
        // shows and the comment is set GONE, so it takes no space.
        if (imageBean.getComment() != null && imageBean.getComment().length() != 0) {
            holder.tv_comment.setVisibility(View.VISIBLE);
            holder.iv_zan.setVisibility(View.GONE);
            holder.tv_comment.setText(imageBean.getComment());
        } else {
            holder.tv_comment.setVisibility(View.GONE);
            holder.iv_zan.setVisibility(View.VISIBLE);
        }

        // New listeners are created on every bind and capture this row's bean. They replace any
        // handler left on the holder from an earlier row, so a click always uses the data bound
        // last.
        holder.iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyImpressActivity(imageBean.getUid(), imageBean.getUName());
            }
        });

        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyImpressActivity(imageBean.getUid(), imageBean.getUName());
            }
        });

        holder.shequ_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleDetail(imageBean.getAid());
            }
        });

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    private void goMyImpressActivity(int uid, String uName) {
        // Only the uid and uName fields are filled; the bean travels as the "commData" extra.
        CommDataBean commDataBean = new CommDataBean();
        commDataBean.setUid(uid);
        commDataBean.setUName(uName);
        // The context is used to start the activity without FLAG_ACTIVITY_NEW_TASK, so it needs to
        // be an Activity context.
        Intent intent = new Intent(context, MyImpressActivity.class);
        intent.putExtra("commData", commDataBean);
        context.startActivity(intent);
    }

    /**
     * 需要加上aid
     *
     * @param articleId
     */
    private void getArticleDetail(String articleId) {
        // The article id is passed as the "aid" string extra.
        Intent intent = new Intent(context, ImpressionCommentActivity.class);
        intent.putExtra("aid", articleId);
        context.startActivity(intent);
    }

    /**
     * 内部类，绑定视图并且为控件赋值
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avator;
        TextView tv_name, tv_time, tv_comment;
        ImageView pic, iv_zan;
        LinearLayout shequ_layout;

        public ViewHolder(View view) {
            super(view);
            shequ_layout = (LinearLayout) view.findViewById(R.id.shequ_layout);
            iv_avator = (CircleImageView) view.findViewById(R.id.iv_avator);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            pic = (ImageView) view.findViewById(R.id.pic);
            iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        }
    }

    /**
     * 需要外部访问，所以需要定义成公共的
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 在Activity中设置调用监听器的方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
