/*
 * Lists a user's grid trade history in a RecyclerView and labels each entry as a buy or a sale
 * relative to the stored uid. onCreateViewHolder inflates a row with the stored context, and
 * MyHolder looks up its four text views once. onBindViewHolder then fills them from the entry at
 * that position: direction and counterparty, signed price with a color, coordinate, and date.
 */
package com.caltadex.fogmap.adapter.game;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.GameDealMsgBean;

import java.util.List;

/**
 * 格子生涯
 */

public class GameGridHistoryAdapter extends RecyclerView.Adapter<GameGridHistoryAdapter.MyHolder> {


    private List<GameDealMsgBean.DataBean> list;
    private Context context;
    private String uid;

    public GameGridHistoryAdapter(List<GameDealMsgBean.DataBean> list, Context context, String uid) {
        this.list = list;
        this.context = context;
        this.uid = uid;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_game_gezishengya, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GameDealMsgBean.DataBean dataBean = list.get(position);
        int uid = dataBean.getUid();
        // An entry whose buyer uid matches the viewer is a purchase, shown with the seller's
        // belongname, a minus price and color #67dc78. Any other entry is treated as a sale to
        // uname, with a plus price and color #e36b4c. E.g. paymoney 300 shows "-300" for a buy and
        // "+300" for a sale.
        if (this.uid.equals("" + uid)) {
            holder.tv_who.setText("买入 - 从" + dataBean.getBelongname() + "手中");
            holder.tv_price.setText("-" + dataBean.getPaymoney());
            holder.tv_price.setTextColor(Color.parseColor("#67dc78"));
        } else {
            holder.tv_who.setText("卖出 - 被" + dataBean.getUname() + "买走");
            holder.tv_price.setText("+" + dataBean.getPaymoney());
            holder.tv_price.setTextColor(Color.parseColor("#e36b4c"));
        }

        holder.tv_gname.setText("坐标：" + dataBean.getGname());
        holder.tv_date.setText(dataBean.getDatetime());

    }

    @Override
    public int getItemCount() {
        // Counts every entry; the list must be non-null.
        return list.size();
    }

    /**
     * Looks up the four text views once per created holder, and each bind reuses them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tv_who;
        private final TextView tv_gname;
        private final TextView tv_date;
        private final TextView tv_price;

        public MyHolder(View itemView) {
            super(itemView);
            tv_who = (TextView) itemView.findViewById(R.id.tv_who);
            tv_gname = (TextView) itemView.findViewById(R.id.tv_gname);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
