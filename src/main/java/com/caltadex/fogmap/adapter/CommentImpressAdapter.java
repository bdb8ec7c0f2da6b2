/*
 * A list adapter for the comments on an impression. Each row shows the commenter's avatar fetched
 * by Glide, the comment text, its time, and a name line. The name line is either the plain
 * commenter name or a colored "A 回复 B :" line when the comment replies to someone. An optional
 * listener receives the row position: a click on the row goes to onItemClick, and a click on the
 * avatar or the name goes to onHead. setLists replaces the data and refreshes the list straight
 * away.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.shequ.ImpressionCommonBean;

import java.util.List;

public class CommentImpressAdapter extends BaseAdapter {
    private List<ImpressionCommonBean.DataBean> commondata;
    private Context context;
    private  OnItemClickListener onItemClickListener;

    public CommentImpressAdapter(Context context, List<ImpressionCommonBean.DataBean> commondata) {
        this.context = context;
        this.commondata = commondata;
    }
    public void setLists(List<ImpressionCommonBean.DataBean> commondata) {
        this.commondata = commondata;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The row count comes straight from the list, which must be set before the adapter is
        // attached.
        return commondata.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row. Consumers have to use the
        // position with their own copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyHolder holder = null;
        if(view == null) {
            // Inflating with a null root means the item root's layout_* attributes are not
            // applied.
            view = View.inflate(context, R.layout.item_impression_commonactivity, null);
            holder = new MyHolder();
            holder.iv_avactor = (ImageView) view.findViewById(R.id.iv_avator);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.comment_layout=(RelativeLayout) view.findViewById(R.id.comment_layout);
            view.setTag(holder);
        }else {
            holder = (MyHolder) view.getTag();
        }
        ImpressionCommonBean.DataBean bean = commondata.get(position);

        // The avatar URL is a fixed server base followed by the bean's relative path. Disk caching
        // is turned off, so an avatar that has left Glide's memory cache is downloaded again.
        Glide.with(context).load("http://api-server.example" + bean.getUAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_avactor);
        holder.tv_text.setText(bean.getComment());
        holder.tv_time.setText(bean.getDateTime());
        // A value of 0 shows only the commenter. Any other value shows the reply form built by
        // settext.
        if (bean.getIsShowTargetName()==0) {
            holder.tv_name.setText(bean.getUName());
        }else {//回复别人
            SpannableString spannableString=settext(bean.getUName(),bean.getTName());
            holder.tv_name.setText(spannableString);
        }
        // Handlers are attached only if a listener exists at bind time. Avatar and name share
        // onHead, so either one reports the same position.
        if (onItemClickListener!=null){
            holder.comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
            holder.iv_avactor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onHead(position);
                }
            });
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onHead(position);
                }
            });
        }

        return view;
    }

    class MyHolder{
        ImageView iv_avactor;
        TextView tv_name;
        RelativeLayout comment_layout;
        TextView tv_text;
        TextView tv_time;

    }

    /**
     * The reply line is myname, then " 回复 " (4 characters, hence the +3+1), then targetname and "
     * :". For example, with "Li" and "Wu" the text is "Li 回复 Wu :". Blue covers [0,2) "Li", dark
     * grey covers [2,6) " 回复 ", blue covers [6,8) "Wu", and the trailing " :" keeps the TextView's
     * own color.
     */
    private SpannableString settext(String myname,String targetname){
        String allStr =myname+ " 回复 " +targetname + " :";
        SpannableString spanString = new SpannableString(allStr);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#546b8e"));
        spanString.setSpan(span, 0, myname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#353437"));
        spanString.setSpan(span2, myname.length(), myname.length()+3+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#546b8e"));
        spanString.setSpan(span3, myname.length()+3+1, myname.length()+3+1+targetname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * onItemClick reports a click on the whole comment row, and onHead reports a click on the
     * avatar or the name.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onHead(int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
}
