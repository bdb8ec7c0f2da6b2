/*
 * Binds a list of NatureAllianceBean entries to grid cells, each showing a name and a content text
 * in which the first "[地球币]" marker is drawn as an inline icon. Each cell's height comes from the
 * grid height passed to the constructor: 40 dp is subtracted and the rest is split between two
 * rows. The list is held by reference, and setList only swaps it, so callers must refresh the grid
 * themselves.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.NatureAllianceBean;
import com.caltadex.fogmap.utils.CenterImageSpan;
import com.caltadex.fogmap.utils.Util;
import com.caltadex.fogmap.view.material.Utils;

import java.util.List;

public class NatureAllianceAdapter extends BaseAdapter {

    private List<NatureAllianceBean> imgList;
    private Context context;
    /**
     * Height in pixels of the enclosing grid, used on every bind to size the cell.
     */
    private int gv_layoutHeight;

    public NatureAllianceAdapter(Context context, List<NatureAllianceBean> imgList, int gv_layoutHeight) {
        this.context = context;
        this.imgList = imgList;
        this.gv_layoutHeight = gv_layoutHeight;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must notify
     * before the grid redraws.
     */
    public void setList(List<NatureAllianceBean> imgList) {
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
            convertView = Util.getView(context, R.layout.item_nature_alliance);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: a 1000 px grid on a screen where 40 dp is 120 px gives (1000 - 120) / 2.0 = 440
        // px per cell, so two rows fill the grid. The params are set on every bind, so recycled
        // views get the same height too.
        double gv_itemHeight = (gv_layoutHeight - Utils.dp2Px(context, 40f)) / 2.0;
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)gv_itemHeight));

        NatureAllianceBean bean = imgList.get(position);
        holder.name.setText(bean.getName());
        holder.content.setText(addEmoji(bean.getContent(), R.drawable.game_gold_icon));
        return convertView;
    }

    private Spannable addEmoji(String str, int resourceId) {
        Spannable spannable = new SpannableStringBuilder(str);
        CenterImageSpan imageSpan = new CenterImageSpan(context, resourceId, 1);
        String replaceString = "[地球币]";
        // Only the first occurrence becomes an image and later markers stay plain text. With no
        // marker, the text is returned unchanged.
        int a = str.indexOf(replaceString);
        if (a >= 0)
            spannable.setSpan(imageSpan, a, a + replaceString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public class ViewHolder {
        private TextView name, content;
    }
}
