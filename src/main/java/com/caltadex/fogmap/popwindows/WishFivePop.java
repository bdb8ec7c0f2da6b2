/*
 * Shows five results behind a running frame animation. Each of the five slots turns one string
 * token from allList into an image and a label. Tokens containing Patch point into suipianList by
 * index, and the other recognised tokens carry an amount. Both buttons dismiss the window first
 * and then report the choice to the constructor's ObjectCallBack, with 1 for again and 2 for sure.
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

public class WishFivePop extends PopupWindow {
    private Context context;
    private View view;
    private ObjectCallBack callBacks;
    private List<PatchTongYong> suipianList;
    private List<String> allList;

    public WishFivePop(Context context, List<PatchTongYong> suipianList,List<String> allList,int width, int height, ObjectCallBack callBack) {
        this.context=context;
        this.callBacks=callBack;
        this.suipianList=suipianList;
        this.allList=allList;
        view = LayoutInflater.from(this.context).inflate(R.layout.pop_wish_five, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);

        ImageView guang=(ImageView) view.findViewById(R.id.guang);
        ImageView pic1=(ImageView) view.findViewById(R.id.pic1);
        StrokeTextView baowu_name1=(StrokeTextView)view.findViewById(R.id.baowu_name1);
        ImageView pic2=(ImageView) view.findViewById(R.id.pic2);
        StrokeTextView baowu_name2=(StrokeTextView)view.findViewById(R.id.baowu_name2);
        ImageView pic3=(ImageView) view.findViewById(R.id.pic3);
        StrokeTextView baowu_name3=(StrokeTextView)view.findViewById(R.id.baowu_name3);
        ImageView pic4=(ImageView) view.findViewById(R.id.pic4);
        StrokeTextView baowu_name4=(StrokeTextView)view.findViewById(R.id.baowu_name4);
        ImageView pic5=(ImageView) view.findViewById(R.id.pic5);
        StrokeTextView baowu_name5=(StrokeTextView)view.findViewById(R.id.baowu_name5);

        TextView again=(TextView) view.findViewById(R.id.again);

        TextView sure=(TextView) view.findViewById(R.id.sure);

        // The background resource must be an animation-list for the cast to AnimationDrawable to
        // succeed, and start() then cycles its frames.
        guang.setBackgroundResource(R.drawable.wish_five_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable)guang.getBackground();
        animationDrawable.start();

        // Slots 1 to 5 read allList entries 0 to 4, so allList needs at least five entries, or get
        // throws IndexOutOfBoundsException.
        setView(baowu_name1,pic1,0);
        setView(baowu_name2,pic2,1);
        setView(baowu_name3,pic3,2);
        setView(baowu_name4,pic4,3);
        setView(baowu_name5,pic5,4);

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WishFivePop.this.dissmiss2();
                // Dismissing first means the window is already closed by the time the caller
                // handles code 1.
                callBack.editContentCallBack(1);

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WishFivePop.this.dissmiss2();
                callBack.editContentCallBack(2);
            }
        });

    }
    /**
     * Keywords are tested in order with contains, so the first match wins; for example, an entry
     * containing both Patch and money takes the Patch branch. An entry matching none leaves the
     * slot's image and text as the layout defines them.
     */
    private void setView(StrokeTextView textview,ImageView imageView,int i){
        if(allList.get(i).contains("Patch")){
            // The third underscore-separated field is the list index: Patch_x_3 splits into Patch,
            // x and 3 and selects suipianList.get(3). A non-numeric field throws
            // NumberFormatException, and a missing field throws ArrayIndexOutOfBoundsException.
            int suipianIndex=Integer.parseInt(allList.get(i).split("_")[2]);
            PatchTongYong  patchTongYong= suipianList.get(suipianIndex);
            Glide.with(context).load(patchTongYong.getImgPath()).into(imageView);
            textview.setInnerColor(patchTongYong.getColor());
            textview.setText(patchTongYong.getSubject());
        }else if(allList.get(i).contains("money")){
            // For the amount keywords, the second field is shown unchanged before the unit text,
            // so money_500 yields 500 followed by the unit.
            String[] parames=allList.get(i).split("_");
            String money = parames[1];
            Glide.with(context).load(R.drawable.botain_baowu_jinbi).into(imageView);
            textview.setInnerColor(R.color.black);
            textview.setText(money+" 地球币");
        }else if(allList.get(i).contains("diamond")){
            String[] parames=allList.get(i).split("_");
            String money = parames[1];
            Glide.with(context).load(R.drawable.game_diamond_icon).into(imageView);
            textview.setInnerColor(R.color.black);
            textview.setText(money+" 钻石");
        }else if(allList.get(i).contains("buyCard")){
            String[] parames=allList.get(i).split("_");
            String money = parames[1];
            Glide.with(context).load(R.drawable.game_trick).into(imageView);
            textview.setInnerColor(R.color.black);
            textview.setText(money+" 购地券");
        }
    }
    public void dissmiss2(){
        this.dismiss();
    }
}
