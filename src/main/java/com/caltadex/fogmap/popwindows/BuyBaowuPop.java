/*
 * Builds a confirmation popup for one exchange listing from the bean and its patch: a coloured
 * name, the image, the diamond price, expiry text and a question worded for buying or delisting.
 * Each button closes the popup before reporting the choice through ObjectCallBack.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.PatchTongYong;
import com.caltadex.fogmap.bean.RespExchangeSell;

/**
 * 交易行里购买或下架宝物时弹出的pop。index 为 0 是购买，其他是下架。
 * 确定回调 1，取消回调 2，点外面关闭不回调。
 */
public class BuyBaowuPop extends PopupWindow {

    private Context context;

    private View view;

    private ObjectCallBack callBacks;

    public BuyBaowuPop(Context context, int index, RespExchangeSell.ExchangeSellBean bean, int width,
                       int height, ObjectCallBack callBack) {
        this.context = context;
        callBacks = callBack;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_buy_baowu, null);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);
        TextView name = (TextView) view.findViewById(R.id.name);
        ImageView suipian_pic = (ImageView) view.findViewById(R.id.suipian_pic);
        TextView zuanshi_num = (TextView) view.findViewById(R.id.zuanshi_num);
        TextView shengyu = (TextView) view.findViewById(R.id.shengyu);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        TextView cancer = (TextView) view.findViewById(R.id.cancer);

        // The patch is read without a null check, so the bean must carry one.
        PatchTongYong patch = bean.getPatch();
        // Both prefixes are 3 characters, so the colour span starts at index 3 and covers exactly
        // the patch subject.
        String title = index == 0 ? "购买:" : "下架:";
        // 只给碎片名上色
        name.setText(settext(title + patch.getSubject(), title.length(), patch.getColor()));
        // Glide loads the image path into the view asynchronously.
        Glide.with(context).load(patch.getImgPath()).into(suipian_pic);
        // The same getDiamond() value also appears in the buy question below.
        zuanshi_num.setText("价格：" + bean.getDiamond() + "钻石");
        // With no expiry date, the view keeps whatever text the layout gives it.
        if (bean.getExpireDate() != null) {
            shengyu.setText(bean.getExpireDate());
        }
        if (index == 0) {
            tip.setText("确定花费" + bean.getDiamond() + "钻石购买此宝物吗？");
        } else {
            tip.setText("确定下架此宝物吗？");
        }

        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissmiss2();
                // The callback is called without a null check here, so a callback must be supplied
                // to this popup.
                callBacks.editContentCallBack(1);
            }
        });
        cancer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dissmiss2();
                callBacks.editContentCallBack(2);
            }
        });
    }

    /**
     * 从 start 到末尾上色
     */
    private SpannableString settext(String data, int start, int color) {
        SpannableString spannableString = new SpannableString(data);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the span from
        // taking the colour.
        spannableString.setSpan(colorSpan, start, data.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 消失
    public void dissmiss2() {
        dismiss();
    }

}
