/*
 * Announces an obtained item, showing its image loaded by Glide from the bean's path and its
 * subject drawn in the bean's colour. The go button closes the popup and sends 1 to the callback.
 * The close icon and outside touches only dismiss it, so the caller acts only on the go path.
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

public class GetSuiPianPop extends PopupWindow {

    private Context context;

    private View view;

    private ObjectCallBack callBacks;

    public GetSuiPianPop(Context context, PatchTongYong bean, int width,
                         int height, ObjectCallBack callBack) {
        this.context = context;
        callBacks = callBack;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_get_suipian, null);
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

        // Glide loads the image asynchronously, so the popup can appear before the picture fills
        // in.
        Glide.with(context).load(bean.getImgPath())
                .into(pic);
        name.setText(bean.getSubject());
        name.setTextColor(bean.getColor());
        gobaowu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the popup is already closing when the callback starts
                // its work.
                dissmiss2();
                callBack.editContentCallBack(1);
            }
        });
        guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmiss2();
            }
        });
    }

    // 消失
    public void dissmiss2() {
        dismiss();
    }

}
