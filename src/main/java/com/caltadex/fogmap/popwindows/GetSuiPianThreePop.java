/*
 * Shows the same item-obtained notice as GetSuiPianPop but inflates its own layout,
 * pop_get_suipian_three. The two classes therefore differ only in that layout's content. The bean
 * supplies the image path, subject and text colour. The go button dismisses the popup and then
 * reports 1 to the callback, while the close icon dismisses it with no callback.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.PatchTongYong;

/**
 *
 * 获得碎片时弹出的pop
 */

public class GetSuiPianThreePop extends PopupWindow {

    private Context context;

    private View view;

    private ObjectCallBack callBacks;

    /**
     * The go-button listener keeps callBack for later clicks; the other arguments are used only
     * during construction.
     */
    public GetSuiPianThreePop(Context context, PatchTongYong bean,
                              int width, int height, ObjectCallBack callBack) {
        this.context = context;
        callBacks = callBack;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_get_suipian_three, null);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);
        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView gobaowu = (TextView) view.findViewById(R.id.go_baowu);
        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        Glide.with(context).load(bean.getImgPath())
                .into(pic);
        name.setText(bean.getSubject());
        name.setTextColor(bean.getColor());
        gobaowu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmiss2();
                callBack.editContentCallBack(1);
            }
        });
        guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closing here sends nothing to the callback, so the caller cannot tell this from
                // a dismissal by an outside touch.
                dissmiss2();
            }
        });
    }

    // 消失
    public void dissmiss2() {
        dismiss();
    }

}
