/*
 * Builds a popup describing one treasure from a TreasureBean: a coloured title with its province,
 * four numbered slots that each show a name, a count and, when allowed, an asset image, and a
 * description. All content is filled once in the constructor from the bean and is not refreshed
 * afterward. The sure button closes the window through dissmiss2.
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

public class TreasureDetailPop extends PopupWindow {
    private ImageView suipian_pic0,suipian_pic1,suipian_pic2,suipian_pic3;

    private Context context;
    private View view;
    private ObjectCallBack callBacks;
    private TreasureBean treasureBean;

    public TreasureDetailPop(Context context, TreasureBean treasureBean, int width, int height,  ObjectCallBack callBack) {
        this.context=context;
        this.callBacks=callBack;
        this.treasureBean=treasureBean;

        view = LayoutInflater.from(this.context).inflate(R.layout.pop_treasure_detail, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        // A fully transparent background, together with outside-touchable and focusable, lets a
        // tap outside the window or the back key dismiss it without drawing a frame of its own.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);


        TextView sure=(TextView) view.findViewById(R.id.sure);

        suipian_pic0=(ImageView)view.findViewById(R.id.suipian_pic0);
        suipian_pic1=(ImageView)view.findViewById(R.id.suipian_pic1);
        suipian_pic2=(ImageView)view.findViewById(R.id.suipian_pic2);
        suipian_pic3=(ImageView)view.findViewById(R.id.suipian_pic3);

        TextView  suipian_name0=(TextView) view.findViewById(R.id.suipian_name0);
        TextView  suipian_name1=(TextView) view.findViewById(R.id.suipian_name1);
        TextView  suipian_name2=(TextView) view.findViewById(R.id.suipian_name2);
        TextView  suipian_name3=(TextView) view.findViewById(R.id.suipian_name3);

        TextView  suipian_num0=(TextView) view.findViewById(R.id.suipian_num0);
        TextView  suipian_num1=(TextView) view.findViewById(R.id.suipian_num1);
        TextView  suipian_num2=(TextView) view.findViewById(R.id.suipian_num2);
        TextView  suipian_num3=(TextView) view.findViewById(R.id.suipian_num3);

        TextView  baowu_name=(TextView) view.findViewById(R.id.baowu_name);
        TextView  jiajiao=(TextView) view.findViewById(R.id.jiashao);


        String name=treasureBean.getName();
        // The province is wrapped in parentheses as a separate string so that settext can colour
        // the name part only.
        String province=" ("+treasureBean.getProvince()+")";

        baowu_name.setText(settext(name,province,treasureBean.getColor()));

        // Each slot name is the treasure name plus a fixed suffix ending in A to D, matching slot
        // indexes 0 to 3 and the getPatch0 to getPatch3 counts below.
        suipian_name0.setText(name+"碎片A");
        suipian_name1.setText(name+"碎片B");
        suipian_name2.setText(name+"碎片C");
        suipian_name3.setText(name+"碎片D");

        // Counts get an X prefix, so a count of 2 reads X2 and a count of 0 still reads X0.
        suipian_num0.setText("X"+treasureBean.getPatch0());
        suipian_num1.setText("X"+treasureBean.getPatch1());
        suipian_num2.setText("X"+treasureBean.getPatch2());
        suipian_num3.setText("X"+treasureBean.getPatch3());

        jiajiao.setText(treasureBean.getDesc());


        // A slot image loads only when its count is positive or isHecheng() is true. For example,
        // counts 2,0,1,0 with isHecheng() false load slots 0 and 2, while slots 1 and 3 keep
        // whatever the layout gives them. The asset name is getPinyin() plus _000 to _003, one per
        // slot.
        if(treasureBean.getPatch0()>0||treasureBean.isHecheng()){
            Glide.with(this.context).load(     "file:///android_asset/xunbao/"+treasureBean.getPinyin()+"_000.jpg").into(suipian_pic0);
        }
        if(treasureBean.getPatch1()>0||treasureBean.isHecheng()){
            Glide.with(this.context).load(     "file:///android_asset/xunbao/"+treasureBean.getPinyin()+"_001.jpg").into(suipian_pic1);
        }
        if(treasureBean.getPatch2()>0||treasureBean.isHecheng()){
            Glide.with(this.context).load(     "file:///android_asset/xunbao/"+treasureBean.getPinyin()+"_002.jpg").into(suipian_pic2);
        }
        if(treasureBean.getPatch3()>0||treasureBean.isHecheng()){
            Glide.with(this.context).load(     "file:///android_asset/xunbao/"+treasureBean.getPinyin()+"_003.jpg").into(suipian_pic3);
        }

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              TreasureDetailPop.this.dissmiss2();
            }
        });
    }

    /**
     * Joins the two strings and colours only the first with maincolor. For a name of length 3 the
     * span covers indexes 0 to 2, which leaves the bracketed province in the default text colour.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    private SpannableString settext(String one,String two,int maincolor){
        SpannableString spannableString = new SpannableString(one+two);
        spannableString.setSpan(new ForegroundColorSpan(
                maincolor),0,one.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Public wrapper around dismiss, called by the sure button.
     */
    public void dissmiss2(){
        this.dismiss();
    }
}
