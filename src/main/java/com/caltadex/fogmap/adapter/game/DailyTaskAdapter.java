/*
 * Binds daily task entries to ListView rows and turns a tap on a row's status image into either a
 * reward claim or a request to go do the task. getView reuses row views through a MyHolder kept in
 * the view tag. It picks the status image from the entry's status string, and the reward icon and
 * progress counters from its id. A claim posts status 2 for the task with the user id from Config.
 * The registered IsCanClickListener is told to block taps before the request and to allow them
 * again once it returns, and then receives GetGold or GetSuiPian on a resCode of 200.
 * setIsCanClickListener must be called before a row is tapped, because the click handlers call
 * listener directly.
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
import com.caltadex.fogmap.bean.quanmin.DailyTaskBean;
import com.caltadex.fogmap.global.Config;
import com.caltadex.fogmap.utils.LogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskAdapter extends BaseAdapter {

    private static final String TAG = "DailyTaskAdapter";
    /**
     * Backing rows; getCount, getItem and getView index into it directly, so it must be non-null,
     * and setData replaces it as a whole.
     */
    private List<DailyTaskBean.DataBean> list;
    private String uid;
    /**
     * Used only to look up the user id sent with a claim request.
     */
    private Context context;


    @Override
    public int getCount() {
        return list.size();
    }

    public DailyTaskAdapter(List<DailyTaskBean.DataBean> list, String uid, Context context) {
        this.list = list;
        this.uid = uid;
        this.context = context;

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its entry when setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The holder is stored in the row's tag, so a recycled row gets its child views back
        // without another findViewById.
        MyHolder myHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_game_daily_task, null);
            myHolder = new MyHolder();
            myHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            myHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            myHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            myHolder.tv_accomplish_num_all = (TextView) convertView.findViewById(R.id.tv_accomplish_num_all);
            myHolder.tv_accomplish_num = (TextView) convertView.findViewById(R.id.tv_accomplish_num);
            myHolder.jiangli_img = (ImageView) convertView.findViewById(R.id.jiangli_img);
            convertView.setTag(myHolder);
            // Scaling runs only on newly inflated rows; a recycled row was scaled when it was
            // first inflated.
            AutoUtils.autoSize(convertView);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        final DailyTaskBean.DataBean dataBean = list.get(position);
        String name = dataBean.getName();

        myHolder.tv_name.setText(name);
        // The reward text is the price with a plus sign, e.g. price 20 shows "+20".
        myHolder.tv_num.setText("+" + dataBean.getPrice());
        final String status = dataBean.getStatus();
        // When status is null or empty, the images and counters are cleared and the button has no
        // click listener.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                myHolder.iv_status.setBackgroundResource(R.drawable.game_lingqu);
            } else if (status.equals("2")) {
                myHolder.iv_status.setBackgroundResource(R.drawable.game_yilingqu);
            } else if (status.equals("0")) {
                myHolder.iv_status.setBackgroundResource(R.drawable.game_qianwang);
                // For status "0", id 5 replaces the game_qianwang image just set with
                // game_weidacheng, because the later call wins.
                if (dataBean.getId() == 5) {
                    myHolder.iv_status.setBackgroundResource(R.drawable.game_weidacheng);
                }

            }
            final int id = dataBean.getId();
            // Id 7 shows a progress pair, e.g. num 2 and scheduleTotle 5 render as "2" and "/5",
            // with the xuyuanchi_img reward icon; every other id hides both counters.
            if (id == 7) {
                myHolder.tv_accomplish_num.setVisibility(View.VISIBLE);
                myHolder.tv_accomplish_num_all.setVisibility(View.VISIBLE);
                myHolder.tv_accomplish_num.setText("" + dataBean.getNum());
                myHolder.tv_accomplish_num_all.setText("/" + dataBean.getScheduleTotle());
                myHolder.jiangli_img.setBackgroundResource(R.drawable.xuyuanchi_img);

            } else {
                // The gold icon is set first and then replaced for id 6, so id 6 ends up showing
                // renwu_suipian_pic.
                myHolder.jiangli_img.setBackgroundResource(R.drawable.game_gold_icon);
                myHolder.tv_accomplish_num.setVisibility(View.INVISIBLE);
                myHolder.tv_accomplish_num_all.setVisibility(View.INVISIBLE);

                if (id == 6) {
                    myHolder.jiangli_img.setBackgroundResource(R.drawable.renwu_suipian_pic);
                }
            }
            // Id 3 overrides the name set above with a fixed label.
            if (id == 3) {
                myHolder.tv_name.setText("看广告得地球币");
            }

            // A new listener is attached on every bind, replacing the one from the row's earlier
            // entry; status, dataBean and id are captured as finals, so the tap acts on the entry
            // bound here.
            myHolder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" starts a claim, "0" hands off to needToDo, and any other value
                    // ignores the tap.
                    if (status.equals("1")) {
                        //点击后 屏蔽 点击功能
                        listener.NotClick();
                        //请求网络 请求完成后  开启点击功能
                        OkHttpUtils.post().url("http://api.example//api/SetDailyTasksForUser")
                                .addParams("uid", Config.getUid2(context))
                                .addParams("tid", "" + dataBean.getId())
                                .addParams("status", "2")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtil.e(TAG, "fail  " + e.getMessage());
                                        // Taps are re-enabled on failure too, so a network error
                                        // does not leave the list blocked; no reward is granted.
                                        listener.Click();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtil.e(TAG, response);
                                        // Taps come back before the body is parsed, so a malformed
                                        // response still re-enables them.
                                        listener.Click();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int resCode = jsonObject.getInt("resCode");
                                            if (resCode == 200) {

                                                // Only a resCode of 200 grants a reward: id 6
                                                // reports a fragment through GetSuiPian with the
                                                // task id, and any other id reports gold equal to
                                                // the entry's price. The bean's status is not
                                                // changed here, so the row keeps its image until new
                                                // data arrives through setData.
                                                if (dataBean.getId() == 6) {
                                                    listener.GetSuiPian(dataBean.getId());
                                                } else {
                                                    int price = dataBean.getPrice();
                                                    listener.GetGold(price);   //领取金豆子
                                                }

                                            }
                                        } catch (JSONException e) {
                                            // A body that is not JSON or lacks an integer resCode
                                            // is only logged, and no reward is reported.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                    } else if (status.equals("0")) {
                        // Passes the task id captured at bind time.
                        listener.needToDo(id);
                    }
                }
            });
        } else {
            myHolder.iv_status.setBackgroundResource(0);
            myHolder.jiangli_img.setBackgroundResource(0);
            myHolder.tv_accomplish_num.setVisibility(View.INVISIBLE);
            myHolder.tv_accomplish_num_all.setVisibility(View.INVISIBLE);
            // Removing the listener stops a recycled row from running a handler left by an earlier
            // entry.
            myHolder.iv_status.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Stores the given list reference and redraws all rows, so later changes to that list are seen
     * on the next redraw.
     */
    public void setData(List<DailyTaskBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * 任务点击回调（客户端实现）
     */
    public interface IsCanClickListener {
        /**
         * 领取成功后 获得金币
         */
        void GetGold(int price);

        /**
         * 任务未完成时 去完成该任务
         */
        void needToDo(int id);

        /**
         * 领取成功后 获得碎片
         */
        void GetSuiPian(int id);

        /**
         * 点击功能关闭
         */
        void NotClick();

        /**
         * 点击功能开启
         */
        void Click();
    }

    /**
     * Shared by all rows and read when a tap happens, so setting a new listener also changes which
     * one handles taps on rows already bound.
     */
    private IsCanClickListener listener;

    /**
     * 客户端调用 是否可点击
     */
    public void setIsCanClickListener(IsCanClickListener listener) {
        this.listener = listener;
    }


    /**
     * Holds the row's child views in the row tag so recycled rows skip the lookups.
     */
    class MyHolder {
        TextView tv_name;
        TextView tv_num;
        ImageView iv_status;
        TextView tv_accomplish_num_all;
        TextView tv_accomplish_num;
        ImageView jiangli_img;
    }

}
