/*
 * Treats the right compound drawable from the layout as a clear icon and shows or hides it by
 * swapping it in and out of the right slot as the text changes. When a touch ends over it, the
 * text is cleared. clearDrawable keeps the instance even while it is hidden, so it can be put
 * back.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：布局里给了右侧图标（drawableRight）时，有文字才显示它，点它清空文字。
 */
public class EditTextView extends EditText {

    private Drawable clearDrawable;

    public EditTextView(Context context) {
        super(context);
        init();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in the order left, top, right, bottom; without one the
        // view behaves as a plain EditText.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            return;
        }
        // setCompoundDrawables uses the drawable's current bounds, so they are set once here to
        // its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Applies the starting state, e.g. hides the icon when the layout gives no text.
        setClearIconVisible(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every edit, including setText("") from onTouchEvent, which hides the
                // icon again.
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed through unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在右侧图标上时清空
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight includes the icon and its drawable padding, so the hit area is
            // the strip from the icon's left edge to the plain right padding; width 300, total
            // right padding 60 and padding 10 give x from 240 to 290.
            boolean touchIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (touchIcon) {
                setText("");
            }
        }
        // super runs even after clearing, so the normal EditText touch handling still happens.
        return super.onTouchEvent(event);
    }
}
