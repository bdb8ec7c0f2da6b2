/*
 * Binds exchange-sale records into RecyclerView rows built from item_exchange_sell, with the
 * constructor's index choosing how the action button behaves. Each bind fills in the seller, the
 * item subject and its colour, the diamond price, the image and the expiry text. With index 0 the
 * row shows a buy button and the count the user holds. Any other index shows a state worked out
 * from the record's bid field, compared with the logged-in user's id. Button taps go to the
 * registered OnItemClickListener with the row's current position, filtered by the same bid test
 * when index is 1.
 */
package com.caltadex.fogmap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.RespExchangeSell;
import com.caltadex.fogmap.global.Config;

import java.util.List;

/**宝物交易页中出售，购买，已出售的宝物兑换适配器*/
public class ExchangeSellAdapter extends RecyclerView.Adapter<ExchangeSellAdapter.ViewHolder> {

    private Context context;
    private List<RespExchangeSell.ExchangeSellBean> imgList;
    private ExchangeSellAdapter.OnItemClickListener onItemClickListener;
    /**
     * Fixed for the adapter's life. 0 selects the buying view, and any other value selects the
     * bought, sold or listed states.
     */
    private int index;

    public ExchangeSellAdapter(Context context,List<RespExchangeSell.ExchangeSellBean> imgList,int index) {
        this.imgList = imgList;
        this.context = context;
        this.index=index;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setLists( List<RespExchangeSell.ExchangeSellBean> imgList){
        this.imgList= imgList;
        notifyDataSetChanged();
    }

    @Override
    public ExchangeSellAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_sell, parent, false);
        return new ExchangeSellAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExchangeSellAdapter.ViewHolder holder, final int position) {

        final RespExchangeSell.ExchangeSellBean sellBean=imgList.get(position);
        holder.user_name.setText(sellBean.getUserInfo().getName());
        holder.baowu_name.setText(sellBean.getPatch().getSubject());
        // The value from getColor goes straight to setTextColor, so it must already be a packed
        // colour int, not a resource id.
        holder.baowu_name.setTextColor(sellBean.getPatch().getColor());
        // The price reads as "x" followed by the diamond count; for example, 50 becomes "x50".
        holder.zuanshi_num.setText("x"+sellBean.getDiamond());

        Glide.with(context).load(sellBean.getPatch().getImgPath()).into(holder.suipian_pic);//图片地址

        holder.shengyu.setText(sellBean.getExpireDate());


        if(index==0){
            holder.yongyou.setVisibility(View.VISIBLE);
            holder.goumai.setText("购买");
            holder.yongyou.setText("现持有："+sellBean.getiHave());
        }else {
            // A bid of two or more characters counts as a recorded buyer. A null, empty or
            // one-character bid falls through to the listed-but-not-sold branch.
            if(sellBean.getBid()!=null&&sellBean.getBid().length()>=2){ //是否已购买

                // Compares the buyer id with the uid of the user from Config. A match means the
                // current user made the purchase, so the other party shown is the seller.
                if(sellBean.getBid().equals(Config.getUser(context).getUid())){ //是否是自己购买
                    holder.goumai.setText("已购买");
                    holder.goumai.setBackgroundResource(R.drawable.white_lv_color_shape);
                    holder.goumai.setTextColor(Color.parseColor("#098703"));
                    holder.maijia.setText("卖家：");
                    holder.user_name.setText(sellBean.getUserInfo().getName());
                    holder.shengyu.setVisibility(View.GONE);
                }else {
                    holder.goumai.setText("已出售");
                    holder.goumai.setBackgroundResource(R.drawable.white_hui_color_shape);
                    holder.goumai.setTextColor(Color.parseColor("#9D9D9D"));
                    holder.maijia.setText("买家：");
                    holder.user_name.setText(sellBean.getBuyUserInfo().getName());
                    holder.shengyu.setVisibility(View.GONE);
                }

            }else {//没有购买
                // No buyer yet: the button offers to take the listing down, and the expiry text
                // stays visible.
                holder.goumai.setText("下架");
                holder.goumai.setBackgroundResource(R.drawable.white_red_color_shape);
                holder.goumai.setTextColor(context.getResources().getColor(R.color.red_mainblue));
                holder.maijia.setText("卖家：");
                holder.user_name.setText(sellBean.getUserInfo().getName());
                holder.shengyu.setVisibility(View.VISIBLE);
            }
            // The held count is hidden in every non-zero mode. Each branch above also sets the
            // button's text, background and colour, the party label, the name and the expiry
            // visibility, so a recycled row keeps nothing from the state it showed before.
            holder.yongyou.setVisibility(View.GONE);
        }


        if (onItemClickListener != null) {
            holder.goumai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's place even after
                    // items shift.
                    int pos = holder.getLayoutPosition();
                    // In mode 1, taps are forwarded only while the bid test finds no buyer, so
                    // bought or sold rows ignore them. Mode 0 and any other index forward every
                    // tap.
                    if(index==1){
                        if(sellBean.getBid()==null||sellBean.getBid().length()<2) {
                            onItemClickListener.onItemClick(holder.goumai, pos);
                        }
                    }else{
                        onItemClickListener.onItemClick(holder.goumai, pos);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public void setOnItemClickListener(ExchangeSellAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView user_name;
        TextView baowu_name;
        TextView zuanshi_num;
        ImageView suipian_pic;
        TextView goumai;
        TextView shengyu;
        TextView yongyou;
        TextView maijia;
        public ViewHolder(View view) {
            super(view);
            user_name= (TextView) view.findViewById(R.id.user_name);
            baowu_name= (TextView) view.findViewById(R.id.baowu_name);
            zuanshi_num= (TextView) view.findViewById(R.id.zuanshi_num);
            suipian_pic= (ImageView) view.findViewById(R.id.suipian_pic);
            goumai= (TextView) view.findViewById(R.id.goumai);
            shengyu= (TextView) view.findViewById(R.id.shengyu);
            yongyou= (TextView) view.findViewById(R.id.yongyou);
            maijia= (TextView) view.findViewById(R.id.maijia);

        }
    }


    /**
     * 监听的接口
     */
    public interface OnItemClickListener {
        void onFocus(int pos);
        void onItemClick(View view, int position);
    }
}
