/*
 * Lists alliance announcements as single text rows, turning the first "[地球币]" marker in each
 * announcement into an inline icon drawn from a drawable resource. Row views come from
 * Util.getView and are recycled through a ViewHolder held in the view's tag. setList swaps the
 * backing list reference without notifying, so the owner must call notifyDataSetChanged
 * afterwards.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.RespGetAlianceInfo;
import com.caltadex.fogmap.utils.CenterImageSpan;
import com.caltadex.fogmap.utils.Util;

import java.util.List;

public class NoticeAllianceAdapter extends BaseAdapter {

    private List<RespGetAlianceInfo.AnnouncementAlliance> imgList;
    private Context context;

    public NoticeAllianceAdapter(Context context, List<RespGetAlianceInfo.AnnouncementAlliance> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    public void setList(List<RespGetAlianceInfo.AnnouncementAlliance> imgList) {
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = Util.getView(context, R.layout.item_notice_alliance);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The content is read again on each bind, so a recycled row never keeps the previous
        // announcement's text.
        String bean = imgList.get(position).getContent();
        holder.content.setText(addEmoji(bean, R.drawable.game_gold_icon));

        return convertView;
    }

    /**
     * Wraps the text in a SpannableStringBuilder and covers the marker's characters with a
     * CenterImageSpan. For example, "Get 5[地球币]" shows the icon in place of its last five
     * characters.
     */
    private Spannable addEmoji(String str, int resourceId) {
        Spannable spannable = new SpannableStringBuilder(str);
        CenterImageSpan imageSpan = new CenterImageSpan(context, resourceId, 1);
        String replaceString = "[地球币]";
        int a = str.indexOf(replaceString);
        if (a >= 0)
            spannable.setSpan(imageSpan, a, a + replaceString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public class ViewHolder {
        private TextView content;
    }
}
