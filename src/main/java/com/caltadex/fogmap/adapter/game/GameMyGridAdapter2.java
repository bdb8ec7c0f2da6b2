/*
 * Shows the user's owned grid cells through XRefreshView's BaseRecyclerAdapter, whose hooks take
 * an isItem flag and count data rows through getAdapterItemCount. onCreateViewHolder inflates the
 * row and wraps it through getViewHolder. onBindViewHolder casts to MyHolder, loads the image with
 * Glide from a fixed host prefix plus pic1, and fills name, coordinate, trade count, price and a
 * date cut to ten characters. setCustomLoadMoreView requires a view that implements
 * IFooterCallBack. It then lets showFooter show that view when the list has entries and hide it
 * when the list is empty.
 */
package com.caltadex.fogmap.adapter.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.andview.refreshview.utils.Utils;
import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.GameMyGridBean;
import com.caltadex.fogmap.utils.LogUtil;

import java.util.List;

public class GameMyGridAdapter2 extends BaseRecyclerAdapter {


    /**
     * Must be non-null; binds and getAdapterItemCount index into it, and showFooter reads its
     * size.
     */
    private List<GameMyGridBean.DataBean> list;
    private Context context;
    private String uid;

    public GameMyGridAdapter2(List<GameMyGridBean.DataBean> list, Context context, String uid) {
        this.list = list;
        this.context = context;
        this.uid = uid;
    }

    public void setData(List<GameMyGridBean.DataBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // onCreateViewHolder builds its holders through this method, so each holder it makes is a
        // MyHolder.
        return new MyHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType, boolean isItem) {
        View view = View.inflate(parent.getContext(), R.layout.item_game_mygrid, null);
        RecyclerView.ViewHolder holder = getViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, boolean isItem) {
        // The cast holds because holders made by onCreateViewHolder here come from getViewHolder.
        MyHolder holder = (MyHolder) viewHolder;
        GameMyGridBean.DataBean dataBean = list.get(position);
        // pic1 is appended to the host prefix as it is, with no separator added.
        String url = "http://api.example"+dataBean.getPic1();
        LogUtil.e("url", url);

        // Glide loads into the holder's ImageView, so a load still pending from a recycled row is
        // replaced by this one.
        Glide.with(context).load(url).into(holder.civ);
        holder.tv_name.setText(dataBean.getName());
        holder.tv_gname.setText(""+dataBean.getGName());
        holder.tv_dealtime.setText(dataBean.getTotle()+"次");
        holder.tv_price.setText(""+dataBean.getPrice());
        String updatedAt = dataBean.getUpdatedAt();
        // Keeps only the first ten characters, e.g. a 19-character value is cut to characters 0 to
        // 9; a value of ten or fewer characters is shown whole.
        if(updatedAt.length()>10) {
            updatedAt = updatedAt.substring(0, 10);
        }
        holder.tv_date.setText(""+updatedAt);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data rows only; the list must be non-null.
        return list.size();
    }

    //加载更多
    protected View customLoadMoreView = null;
    private XRefreshView mParent;

    /**
     * The base method is not called; the footer is kept in this class's own field and shown
     * through its showFooter.
     */
    @Override
    public void setCustomLoadMoreView(View customLoadMoreView) {
        if (!(customLoadMoreView instanceof IFooterCallBack)) {
            // The check runs before the field is assigned, so a rejected view leaves the previous
            // footer in place.
            throw new RuntimeException("footerView must be implementes IFooterCallBack!");
        }
        this.customLoadMoreView = customLoadMoreView;
        // Detaches the footer from any earlier parent, because an Android view that already has a
        // parent cannot be added to another one.
        Utils.removeViewFromParent(this.customLoadMoreView);
        if (mParent != null) {
            mParent.getContentView();
        }
        // Passing false lets showFooter decide by list size: shown when there are entries, hidden
        // when the list is empty.
        showFooter(this.customLoadMoreView, false);
        notifyDataSetChanged();
    }
    private boolean isFooterEnable = true;
    /**
     * With enable true it only ever shows the footer; with false it matches visibility to whether
     * the list has entries. Each branch checks isShowing first, so show is called only when the
     * state changes.
     */
    private void showFooter(View v, boolean enable) {
        if (isFooterEnable &&  null != v && v instanceof IFooterCallBack) {
            IFooterCallBack footerCallBack = (IFooterCallBack) v;
            if (enable) {
                if (!footerCallBack.isShowing()) {
                    footerCallBack.show(enable);
                }
            } else {
                if (this.list.size() == 0) {
                    if (footerCallBack.isShowing()) {
                        footerCallBack.show(false);
                    }
                } else {
                    if (!footerCallBack.isShowing()) {
                        footerCallBack.show(true);
                    }
                }
            }
        }
    }

    /**
     * Looks up the image and five text views once per created holder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView civ;
        private TextView tv_name;
        private TextView tv_gname;
        private TextView tv_dealtime;
        private TextView tv_price;
        private TextView tv_date;

        public MyHolder(View itemView) {
            super(itemView);
            civ = (ImageView) itemView.findViewById(R.id.civ);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_gname = (TextView) itemView.findViewById(R.id.tv_gname);
            tv_dealtime = (TextView) itemView.findViewById(R.id.tv_deal_time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
