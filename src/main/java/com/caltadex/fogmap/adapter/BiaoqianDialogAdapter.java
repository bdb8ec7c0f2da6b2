/*
 * An adapter that shows label texts as tags, styling each one as selected or not from the bean's
 * own flag. Rows are inflated through Util.getView, and their TextView is cached in a holder
 * stored as the view's tag. setLists replaces the list without notifying, so the caller has to
 * refresh the view.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.MyLabelContent;
import com.caltadex.fogmap.utils.Util;

import java.util.List;

public class BiaoqianDialogAdapter extends BaseAdapter {
    private Context context;
    private List<MyLabelContent> imgList;

    public BiaoqianDialogAdapter(List<MyLabelContent> imgList, Context context) {
        this.context = context;
        this.imgList = imgList;
    }

    /**
     * No notifyDataSetChanged call is made here, so the caller must trigger it.
     */
    public void setLists(List<MyLabelContent> imgList) {
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int i) {
        return imgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        private TextView tv_hot_tag_text;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (null == view) {
            view = Util.getView(context, R.layout.item_biaoqian_dialog);
            holder = new ViewHolder();

            holder.tv_hot_tag_text = (TextView) view.findViewById(R.id.tv_hot_tag_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Selection state lives in the bean, so toggling a tag means changing the bean and then
        // refreshing the adapter.
        MyLabelContent t = imgList.get(i);

        holder.tv_hot_tag_text.setText(t.getLabelContent());
        boolean isSelect =t.isSelect();
        // Both branches set the background and the text color, so a recycled view never keeps the
        // previous tag's style.
        if (isSelect){
            holder.tv_hot_tag_text.setBackgroundResource(R.drawable.rect_tag_select);
            holder.tv_hot_tag_text.setTextColor(Color.parseColor("#ffffff"));
        } else{
            holder.tv_hot_tag_text.setBackgroundResource(R.drawable.rect_tag_not_select);
            holder.tv_hot_tag_text.setTextColor(Color.parseColor("#ee6c54"));
        }

        return view;
    }
}
