/*
 * Displays chat-style discussion lines, one TextView per row holding name, content and date in a
 * single styled string. Messages from the current user, found by comparing uids with
 * Config.getUser, get a different name color. Binding the last row calls the optional onBottom
 * listener, so the host can load more when the list is scrolled to its end.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.DiscussAllianceBean;
import com.caltadex.fogmap.global.Config;

import java.util.List;

public class DiscussAllianceAdapter extends RecyclerView.Adapter<DiscussAllianceAdapter.ViewHolder> {

    private Context context;

    private List<DiscussAllianceBean> imgList;

    public DiscussAllianceAdapter(Context context, List<DiscussAllianceBean> imgList) {
        this.imgList = imgList;
        this.context = context;
    }

    public void setLists(List<DiscussAllianceBean> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_alliance, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DiscussAllianceBean bean = imgList.get(position);
        // bean.getUid() must not be null, since equals is called on it. Type 1 marks the current
        // user's own messages.
        if (bean.getUid().equals(Config.getUser(context).getUid())) {
            holder.tv_name.setText(settext(bean.getName(), 1, bean.getContent(), bean.getDate()));
        } else {
            holder.tv_name.setText(settext(bean.getName(), 2, bean.getContent(), bean.getDate()));
        }

        if (null != onItemClickListener) {
            // This fires every time the last row is bound, including rebinds, so the listener may
            // be called repeatedly.
            if (position == imgList.size() - 1) {
                onItemClickListener.onBottom();
            }
        }

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView content;
        RelativeLayout letter_layout;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            content = view.findViewById(R.id.content);
            letter_layout = view.findViewById(R.id.letter_layout);
        }
    }

    /**
     * The text is built as "name : content date". The color span covers name.length()+2
     * characters, meaning the name plus " :". For a name "abc", characters 0–4 "abc :" are
     * colored.
     */
    private SpannableString settext(String name, int type, String content, String date) {
        SpannableString spanString = new SpannableString(name + " : " + content + " " + date);

        if (type == 1) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.red_mainblue));
            spanString.setSpan(span, 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#169BD5"));
            spanString.setSpan(span, 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The last date.length() characters are the date, since it is appended last. It is shrunk
        // to 80% size and colored gray.
        spanString.setSpan(new RelativeSizeSpan(0.8f), spanString.length() - date.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")), spanString.length() - date.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    public interface OnItemClickListener {
        void onBottom();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
