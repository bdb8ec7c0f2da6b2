/*
 * Shows one drawable resource in a popup window of the given size. A tap on the image closes it
 * and may report the resource id; a tap outside only closes it.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;

/**
 * 显示一张大图的pop，点击图片或外部关闭。
 */
public class BigPicPop extends PopupWindow {

    private Context context;

    private View view;

    private ObjectCallBack callBacks;

    /**
     * picId 是图片资源。点击图片关闭pop，有回调时回传 picId；callBack 可以为 null。
     */
    public BigPicPop(Context context, final int picId, int width,
                     int height, ObjectCallBack callBack) {
        this.context = context;
        callBacks = callBack;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_big_pic, null);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        // A transparent background drawable, together with the outside-touchable and focusable
        // flags, lets an outside tap or the back key close the popup.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);
        ImageView big_pic = (ImageView) view.findViewById(R.id.big_pic);
        big_pic.setImageResource(picId);
        big_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the callback runs with the popup already closed.
                dissmiss2();
                if (callBacks != null) {
                    callBacks.editContentCallBack(picId);
                }
            }
        });
    }

    // 消失
    public void dissmiss2() {
        // Only forwards to dismiss(); the image click handler goes through it.
        dismiss();
    }

}
