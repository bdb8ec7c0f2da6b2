/*
 * Offers two ways to sell an item: listing it for trade, or letting the system buy it back for
 * coins. getJinbiNum works out the coin amount by mapping the bean's quality to a fixed string,
 * which is shown with a plus sign before any choice is made. The trade row reports 1 through
 * editContentCallBack. The buy-back row reports the same coin string through editContentCallBack2.
 * The cancel icon only closes the popup.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack2;
import com.caltadex.fogmap.bean.PatchTongYong;

/**
 *
 * 出售宝物时弹出的pop
 */

public class SellTreasurePop extends PopupWindow {

    private Context context;

    private View view;

    private ObjectCallBack2 callBacks;

    public SellTreasurePop(Context context, PatchTongYong bean, int width,
                           int height, ObjectCallBack2 callBack) {
        this.context = context;
        callBacks = callBack;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_sell_treasure, null);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);
        ImageView cancer = (ImageView) view.findViewById(R.id.cancer);
        RelativeLayout jiaoyi_layout = (RelativeLayout) view
                .findViewById(R.id.jiaoyi_layout);
        RelativeLayout xitong_layout = (RelativeLayout) view
                .findViewById(R.id.xitong_layout);
        TextView num = (TextView) view.findViewById(R.id.num);

        // 显示系统回收可得的金币数
        num.setText("+" + getJinbiNum(bean.getQuality()));

        jiaoyi_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmiss2();
                callBacks.editContentCallBack(1);
            }
        });

        xitong_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmiss2();
                // getJinbiNum runs again here, so the value sent matches the one displayed as long
                // as the bean's quality has not changed.
                callBacks
                        .editContentCallBack2(getJinbiNum(bean.getQuality()));
            }
        });
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissmiss2();
            }
        });
    }

    /**
     * Returns coins as a string: 50, 100, 200, 300 or 500 depending on the colour name. Any
     * unknown quality falls back to "100", the same as green. quality must not be null, since
     * equals is called on it.
     */
    private String getJinbiNum(String quality) {
        if (quality.equals("绿")) {
            return "100";
        } else if (quality.equals("蓝")) {
            return "200";
        } else if (quality.equals("紫")) {
            return "300";
        } else if (quality.equals("橙")) {
            return "500";
        } else if (quality.equals("白")) {
            return "50";
        } else {
            return "100";
        }
    }

    // 消失
    public void dissmiss2() {
        dismiss();
    }

}
