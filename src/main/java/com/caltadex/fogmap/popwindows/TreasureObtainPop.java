/*
 * Shows a popup for an obtained treasure: the treasure's own asset image, its coloured name with
 * province, its description, and a reward amount with an icon chosen by reward type. Everything is
 * set once in the constructor from the TreasureBean, and the sure button closes the window.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;
import com.caltadex.fogmap.bean.TreasureBean;
import com.caltadex.fogmap.view.StrokeTextView;

public class TreasureObtainPop extends PopupWindow {
    private Context context;
    private View view;
    private ObjectCallBack callBacks;

    public TreasureObtainPop(Context context,  TreasureBean treasureBean,int width, int height, ObjectCallBack callBack) {
        this.context=context;
        this.callBacks=callBack;

        view = LayoutInflater.from(this.context).inflate(R.layout.pop_treasure_obtain, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);


        TextView sure=(TextView) view.findViewById(R.id.sure);
        ImageView bao_pic=(ImageView)view.findViewById(R.id.pic);
        TextView baowu_name=(TextView) view.findViewById(R.id.baowu_name);
        ImageView jinbi_type=(ImageView)view.findViewById(R.id.jinbi_type);
        StrokeTextView num=(StrokeTextView)view.findViewById(R.id.num);

        TextView jinshao=(TextView) view.findViewById(R.id.jieshao);

        // Loads the single image named getPinyin() plus .jpg with no slot suffix, and does so
        // unconditionally, unlike the per-slot loads in the detail popup.
        Glide.with(this.context).load("file:///android_asset/xunbao/"+treasureBean.getPinyin()+".jpg").into(bao_pic);
        jinshao.setText(treasureBean.getDesc());

        baowu_name.setText(settext(treasureBean.getName()," ("+treasureBean.getProvince()+")",treasureBean.getColor()));

        // Only type 1 gets the first icon; every other value, including 0 or any unknown type,
        // falls through to the diamond icon.
        if(treasureBean.getJinbiType()==1){
            jinbi_type.setBackgroundResource(R.drawable.botain_baowu_jinbi);
        }else{
            jinbi_type.setBackgroundResource(R.drawable.game_diamond_icon);
        }
        // Appending an empty string hands setText a CharSequence such as "500" rather than the raw
        // int.
        num.setText(treasureBean.getJinbiNum()+"");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TreasureObtainPop.this.dissmiss2();
            }
        });
    }
    /**
     * Same colouring as in the detail popup: only the characters of the first string carry
     * maincolor.
     */
    private SpannableString settext(String one,String two,int maincolor){
        SpannableString spannableString = new SpannableString(one+two);
        spannableString.setSpan(new ForegroundColorSpan(
                maincolor),0,one.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void dissmiss2(){
        this.dismiss();
    }
}
