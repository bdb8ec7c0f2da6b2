/*
 * Shows a single result behind a running frame animation: only the first allList entry is turned
 * into an image and a label. The parsing repeats WishFivePop's per-slot branches inline for that
 * one entry. Both buttons dismiss the window and then call editContentCallBack, with 1 for again
 * and 2 for sure.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.caltadex.fogmap.view.StrokeTextView;

import java.util.List;

public class WishOnePop extends PopupWindow {
    private Context context;
    private View view;
    private ObjectCallBack callBacks;

    public WishOnePop(Context context, List<PatchTongYong> suipianList,List<String> allList,int width, int height, ObjectCallBack callBack) {
        this.context=context;
        this.callBacks=callBack;

        view = LayoutInflater.from(this.context).inflate(R.layout.pop_wish_one, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);

        ImageView guang=(ImageView) view.findViewById(R.id.guang);
        ImageView pic=(ImageView) view.findViewById(R.id.pic);
        StrokeTextView baowu_name=(StrokeTextView)view.findViewById(R.id.baowu_name);
        TextView again=(TextView) view.findViewById(R.id.again);
        TextView sure=(TextView) view.findViewById(R.id.sure);

        // The cast needs this drawable to be an animation-list, and start() runs its frames while
        // the popup is shown.
        guang.setBackgroundResource(R.drawable.wish_one_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable)guang.getBackground();
        animationDrawable.start();

        // Only index 0 is read, so later entries are ignored and an empty allList throws
        // IndexOutOfBoundsException. suipianList is consulted only when this entry contains Patch,
        // and branches are tried in order so the first keyword match wins.
        if(allList.get(0).contains("Patch")){
            // For example, Patch_x_2 splits into three fields and shows suipianList.get(2); a
            // non-numeric third field throws NumberFormatException.
            int suipianIndex=Integer.parseInt(allList.get(0).split("_")[2]);
            PatchTongYong  patchTongYong= suipianList.get(suipianIndex);
            Glide.with(context).load(patchTongYong.getImgPath()).into(pic);
            baowu_name.setInnerColor(patchTongYong.getColor());
            baowu_name.setText(patchTongYong.getSubject());
        }else if(allList.get(0).contains("money")){
            // The amount is the second underscore field, shown unchanged, so diamond_20 in the
            // next branch would give 20 followed by its unit text.
            String[] parames=allList.get(0).split("_");
            String money = parames[1];
            Glide.with(context).load(R.drawable.botain_baowu_jinbi).into(pic);
            baowu_name.setInnerColor(R.color.black);
            baowu_name.setText(money+" 地球币");
        }else if(allList.get(0).contains("diamond")){
            String[] parames=allList.get(0).split("_");
            String money = parames[1];
            Glide.with(context).load(R.drawable.game_diamond_icon).into(pic);
            baowu_name.setInnerColor(R.color.black);
            baowu_name.setText(money+" 钻石");
        }else if(allList.get(0).contains("buyCard")){
            String[] parames=allList.get(0).split("_");
            String money = parames[1];
            Glide.with(context).load(R.drawable.game_trick).into(pic);
            baowu_name.setInnerColor(R.color.black);
            baowu_name.setText(money+" 购地券");
        }

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WishOnePop.this.dissmiss2();
                // The window closes before the callback runs, so the caller finds it gone when it
                // handles code 1.
                callBack.editContentCallBack(1);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WishOnePop.this.dissmiss2();
                callBack.editContentCallBack(2);
            }
        });
    }
    public void dissmiss2(){
        this.dismiss();
    }
}
