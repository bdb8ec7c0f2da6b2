/*
 * Renders private-message rows in a RecyclerView, each as one text made of the sender name, a
 * separator and the content. The name part is colored by whether the sender is the current user.
 * setLists swaps the whole list and redraws it. When an OnItemClickListener is set, binding the
 * last row calls its onBottom, so the listener hears each time the end of the list is bound.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.GetPrivateMailDetail;
import com.caltadex.fogmap.global.Config;

import java.util.List;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatAdapter.ViewHolder> {
    private List<GetPrivateMailDetail> imgList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public LetterChatAdapter(Context c, List<GetPrivateMailDetail> imgList) {
        this.imgList = imgList;
        context = c;
    }

    public void setLists(List<GetPrivateMailDetail> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_letter_chat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GetPrivateMailDetail mailDetail = imgList.get(position);


        // Messages whose uid matches the stored user's uid use style 1, which is a color resource,
        // and all others use style 2, which is a fixed blue.
        if (mailDetail.getUid().equals(Config.getUser(context).getUid())) {
            holder.tv_name.setText(settext(mailDetail.getuName(), 1, mailDetail.getContent()));
        } else {
            holder.tv_name.setText(settext(mailDetail.getuName(), 2, mailDetail.getContent()));
        }


        if (onItemClickListener != null) {
            // This runs on every bind of the last position, so scrolling back to the end, or a
            // data change that rebinds that row, calls onBottom again.
            if (position == imgList.size() - 1) {
                onItemClickListener.onBottom();
            }

        }
    }

    /**
     * Builds "name : content" and colors only the first name.length()+2 characters, which covers
     * the name, the space and the colon. For name "Ann" and content "hi", the text is "Ann : hi"
     * and the span covers indices 0 to 5, which is "Ann :".
     */
    private SpannableString settext(String name, int i, String content) {
        SpannableString spStr = new SpannableString(name + " : " + content);
        if (i == 1) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.red_mainblue));

            spStr.setSpan(span, 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#169BD5"));

            spStr.setSpan(span, 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spStr;
    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView content;
        RelativeLayout letter_layout;

        public ViewHolder(final View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            content = (TextView) view.findViewById(R.id.content);
            letter_layout = (RelativeLayout) view.findViewById(R.id.letter_layout);


        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onBottom();
    }
}
