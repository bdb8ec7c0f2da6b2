/*
 * Binds achievement rows to the daily-task row layout: each row shows a name, a "+reward" label, a
 * status image and a progress count written as "done/total". The progress counts come from four
 * totals that the caller pushes in through setters; each starts at -1, which hides the count until
 * a real value arrives. Tapping the image on a claimable row posts a claim request and reports to
 * the IsCanClickListener: NotClick before the request, Click when it ends either way, and GetGold
 * with the row's price when the server answers resCode 200. Set the listener before any claimable
 * row can be tapped, because onClick calls it without a check.
 */
package com.caltadex.fogmap.adapter.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.AccomplishmentBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就adapter
 */

public class AccomplishmentAdapter extends BaseAdapter {
private static final String TAG = "AccomplishmentAdapter";
/**
 * Kept by reference and replaced as a whole by setData; getCount calls size() on it, so it must
 * never be null.
 */
List<AccomplishmentBean.DataBean> list;
    private String uid;
    /**
     * All four totals use -1 to mean "not known yet"; while a total is negative, its set* helper
     * hides the progress number instead of drawing it.
     */
    private int buyTotal = -1;         //交易量
    private int saleTotal = -1;        //成交量
    private int gridTotle = -1;        //占领地块量
    /**
     * Read only by setleiji, for achievement 4001.
     */
    private int leijiTotal = -1;


    private Context context;
    private IsCanClickListener listener;

    public int getLeijiTotal() {
        return leijiTotal;
    }

    public void setLeijiTotal(int leijiTotal) {
        this.leijiTotal = leijiTotal;
    }

    public AccomplishmentAdapter(List<AccomplishmentBean.DataBean> list,
                                 String uid, Context context) {
        this.list = list;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws if the list is null, so the constructor and setData need a non-null list.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHolder holder;

        if(convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.item_game_daily_task,null);
            holder = new MyHolder();
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
            holder.tv_accomplish_num = (TextView)convertView.findViewById(R.id.tv_accomplish_num);
            holder.tv_accomplish_numall = (TextView)convertView.findViewById(R.id.tv_accomplish_num_all);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
            // Runs only when a row is first inflated; a recycled row comes back with its sizes
            // already adjusted.
            AutoUtils.autoSize(convertView);
        }else{
            holder = (MyHolder) convertView.getTag();
        }

        final AccomplishmentBean.DataBean dataBean = list.get(position);
        holder.tv_name.setText(dataBean.getName());
        // Example: a price of 20 shows as "+20".
        holder.tv_num.setText("+"+dataBean.getPrice());
        // 状态：0 未达成，1 可领取，2 已领取
        final String status = dataBean.getStatus();
        // Clears any claim listener left on a recycled row, so that only rows whose status is "1"
        // end up clickable.
        holder.iv_status.setOnClickListener(null);
        // A null or empty status takes the same branch as "0". A status other than 0, 1 or 2 sets
        // no background, so the recycled view keeps its old image.
        if(!TextUtils.isEmpty(status) && !status.equals("0")){
            if(status.equals("1")){
                holder.iv_status.setBackgroundResource(R.drawable.game_lingqu);
                //点击领取奖励
                holder.iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NotClick runs before the request, and Click runs in both callbacks, so
                        // the two always come as a pair around one request.
                        listener.NotClick();
                        LogUtil.e(TAG, uid + "      " + dataBean.getId());
                        // The uid sent comes from Config, not from the uid field; that field only
                        // appears in the log line above.
                        OkHttpUtils.post().url("http://newapi.mapservice.example/api/SetAchievementForUser")
                                .addParams("uid",Config.getUid2(context))
                                .addParams("aid",dataBean.getId()+"")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtil.e(TAG,"fail    " + e.getMessage());
                                        listener.Click();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtil.e(TAG,response);
                                        // Click is called before the body is parsed, so the
                                        // listener is released even when the response is not valid
                                        // JSON.
                                        listener.Click();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int resCode = jsonObject.getInt("resCode");
                                            // Only resCode 200 credits gold. The row's status is
                                            // not changed here, so it still shows as claimable
                                            // until a new list arrives through setData.
                                            if(resCode == 200){
                                                int price = dataBean.getPrice();
                                                listener.GetGold(price);
                                            }

                                        } catch (JSONException e) {
                                            // A body with no resCode field lands here, and no gold
                                            // is credited.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });

            }else if(status.equals("2")){
                holder.iv_status.setBackgroundResource(R.drawable.game_yidacheng);
            }
        }else {
            holder.iv_status.setBackgroundResource(R.drawable.game_weidacheng);
        }

        //设置成就完成量
        holder.tv_accomplish_num.setVisibility(View.VISIBLE);
        holder.tv_accomplish_numall.setVisibility(View.VISIBLE);
        int scheduleTotle = dataBean.getScheduleTotle();
        // The total comes from the bean, not from the cap passed to the helpers. Example:
        // scheduleTotle 10 gives "/10".
        holder.tv_accomplish_numall.setText("/"+scheduleTotle);
        // The achievement id picks which counter and cap to use. Ids 1001 and 1002 are one-shot
        // achievements, so they show 0 or 1 based only on the status.
        switch (dataBean.getId()){
            case 1001:
            case 1002:
                // Any status other than empty or "0" (a claimable or claimed row) counts as done,
                // so it shows "1".
                if(TextUtils.isEmpty(status)||status.equals("0")){
                    holder.tv_accomplish_num.setText("0");
                }else {
                    holder.tv_accomplish_num.setText("1");
                }
                break;
            case 2001:
                setNumBuy(holder.tv_accomplish_num,5);
                break;
            case 2002:
                setNumBuy(holder.tv_accomplish_num,10);
                break;
            case 2003:
                setNumBuy(holder.tv_accomplish_num,50);
                break;
            case 2004:
                setNumBuy(holder.tv_accomplish_num,100);
                break;
            case 2005:
                setNumSale(holder.tv_accomplish_num,5);
                break;
            case 2006:
                setNumSale(holder.tv_accomplish_num,10);
                break;
            case 2007:
                setNumSale(holder.tv_accomplish_num,50);
                break;
            case 2008:
                setNumSale(holder.tv_accomplish_num,100);
                break;
            case 3001:
                setBumGrid(holder.tv_accomplish_num,5,status);
                break;
            case 3002:
                setBumGrid(holder.tv_accomplish_num,10,status);
                break;
            case 3003:
                setBumGrid(holder.tv_accomplish_num,50,status);
                break;
            case 3004:
                setBumGrid(holder.tv_accomplish_num,100,status);
                break;
            case 4001:
                setleiji(holder.tv_accomplish_num,10);
                break;
            default:
                // An id with no case hides both the count and the total.
                holder.tv_accomplish_num.setVisibility(View.INVISIBLE);
                holder.tv_accomplish_numall.setVisibility(View.INVISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * Shows the smaller of leijiTotal and the cap i. Example: total 7 with cap 10 shows "7", and
     * total 12 shows "10". A total of -1 hides the view.
     */
    private void setleiji(TextView tv_accomplish_num, int i) {
        if(leijiTotal>-1){
            if(leijiTotal>=i){
                tv_accomplish_num.setText(""+(i));
            }else {
                tv_accomplish_num.setText(""+(leijiTotal));
            }
        }else {
            tv_accomplish_num.setVisibility(View.INVISIBLE);
        }
    }

    //占领地块
    private void setBumGrid(TextView tv_accomplish_num,int i,String status) {
        if(gridTotle>-1){
            if(gridTotle>=i){
                tv_accomplish_num.setText(""+(i));
            }else {
                tv_accomplish_num.setText(""+(gridTotle));
            }
        }else {
            tv_accomplish_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the smaller of buyTotal and max. Example: buyTotal 3 with max 5 shows "3", so the row
     * reads "3/" followed by the bean's total.
     */
    private void setNumBuy(TextView tv_accomplish_num, int max) {
        if(buyTotal>-1){
            if(buyTotal>=max){
                tv_accomplish_num.setText(""+(max));
            }else {
                tv_accomplish_num.setText(""+(buyTotal));
            }
        }else {
            tv_accomplish_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same clamping against saleTotal. Example: saleTotal 120 with max 100 shows "100".
     */
    private void setNumSale(TextView tv_accomplish_num, int max) {
        if(saleTotal>-1){
            if(saleTotal>=max){
                tv_accomplish_num.setText(""+(max));
            }else {
                tv_accomplish_num.setText(""+(saleTotal));
            }
        }else {
            tv_accomplish_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps in a new list and redraws it. The four totals keep their current values.
     */
    public void setData(List<AccomplishmentBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Cached in the row's tag, so each recycled row skips the findViewById lookups.
     */
    class MyHolder{
        TextView tv_name;
        TextView tv_num;
        TextView tv_accomplish_num;
        TextView tv_accomplish_numall;
        ImageView iv_status;
    }

    /**
     * These setters do not redraw anything. A new total appears only after the next
     * notifyDataSetChanged or setData.
     */
    public void setBuyTotal(int numBuyData) {
        this.buyTotal = numBuyData;
    }
    public void setSaleTotal(int numBuyData) {
        this.saleTotal = numBuyData;
    }
    public void setGridTotal(int numBuyData) {
        this.gridTotle = numBuyData;
    }

    public void setIsCanClickListener(IsCanClickListener listener){
        this.listener = listener;
    }

    /**
     * Click and NotClick bracket one claim request, and GetGold receives the reward price when the
     * claim succeeds.
     */
    public interface IsCanClickListener{

        void Click();

        void GetGold(int price);

        void NotClick();
    }
}
