/*
 * Shows a notice popup with one confirm button; the layout supplies the first line of text, and
 * its last two characters are tinted. Confirming closes the popup and then reports the fixed value
 * 1 to the callback. Touching outside closes it without any callback.
 */
package com.caltadex.fogmap.popwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.bean.ObjectCallBack;

public class GetDiamondPop extends PopupWindow {

    private Context context;

    private View view;

    private ObjectCallBack callBacks;

    public GetDiamondPop(Context context, int width,
                         int height, ObjectCallBack callBack) {
        this.context = context;
        callBacks = callBack;
        view = LayoutInflater.from(this.context).inflate(
                R.layout.pop_get_diamond, null);
        setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogIOS2Anim);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView sure = (TextView) view.findViewById(R.id.sure);

		// The start index is the text length minus 2, so a 10-character text has its characters at
		// indexes 8 and 9 coloured. The layout text must have at least two characters.
		tv1.setText(settext(tv1.getText().toString(),
                tv1.getText().toString().length() - 2, Color.parseColor("#8F3CFC")));

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dissmiss2();
                callBack.editContentCallBack(1);
            }
        });
    }

    /**
     * Unlike the helper of the same name in the sell-listing popup, this one always colours
     * exactly two characters, starting at textsize.
     */
    private SpannableString settext(String data, int textsize, int color) {
        SpannableString spannableString = new SpannableString(data);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, textsize, textsize + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 消失
    public void dissmiss2() {
        dismiss();
    }

}
