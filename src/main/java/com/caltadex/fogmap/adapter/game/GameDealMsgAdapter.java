/*
 * Shows up to five grid purchase messages in a ListView, worded from the viewer's side. getView
 * compares the stored uid string with each entry's buyer uid and owner belong values. A match on
 * the buyer gives a message that the viewer bought the cell at gname. A match on the owner gives a
 * message naming uname as the buyer of the viewer's cell. The pay time is set on every bound row.
 */
package com.caltadex.fogmap.adapter.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.quanmin.GameDealMsgBean;

import java.util.List;

public class GameDealMsgAdapter extends BaseAdapter {

    /**
     * Entries in display order; getCount caps the rows at five, so later entries are never shown.
     */
    private List<GameDealMsgBean.DataBean> data;
    /**
     * The viewer's id as text, compared against the numeric ids once those are turned into
     * strings.
     */
    private String uid;

    public GameDealMsgAdapter(List<GameDealMsgBean.DataBean> data, String uid) {
        this.data = data;
        this.uid = uid;
    }

    @Override
    public int getCount() {

        // Reports at most five rows, never more than the size of data.
        return Math.min(5, data.size());
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_game_dealmsg, null);
            myHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            myHolder.tv_paytime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // With five or more entries, positions 0 to 4 are bound. With fewer, every position is
        // below data.size() and is bound too.
        if (data.size() >= 5) {
            GameDealMsgBean.DataBean dataBean = data.get(position);
            int uid = dataBean.getUid();
            int belong = dataBean.getBelong();
            String gname = dataBean.getGname();
            String paytime = dataBean.getPaytime();
            String uname = dataBean.getUname();

            // Numbers become strings for the compare, e.g. uid 42 matches a stored "42". The buyer
            // is checked first, so a viewer who is both buyer and owner gets the purchase wording.
            if (this.uid.equals("" + uid)) {
                myHolder.tv_msg.setText("您购买了坐标" + gname + "的格子");
            } else if (this.uid.equals("" + belong)) {
                myHolder.tv_msg.setText("您坐标" + gname + "的格子已被  " + uname + "  购买");

            }
            myHolder.tv_paytime.setText(paytime);

        } else if (position < data.size()) {
            GameDealMsgBean.DataBean dataBean = data.get(position);
            int uid = dataBean.getUid();
            int belong = dataBean.getBelong();
            String gname = dataBean.getGname();
            String paytime = dataBean.getPaytime();
            String uname = dataBean.getUname();

            if (this.uid.equals("" + uid)) {
                myHolder.tv_msg.setText("您购买了坐标" + gname + "的格子");
            } else if (this.uid.equals("" + belong)) {
                myHolder.tv_msg.setText("您坐标" + gname + "的格子已被  " + uname + "  购买");

            }
            myHolder.tv_paytime.setText(paytime);
        }

        return convertView;
    }


    /**
     * Holds the message and time views in the row tag so recycled rows skip the lookups.
     */
    class MyHolder {
        TextView tv_msg;
        TextView tv_paytime;
    }

}
