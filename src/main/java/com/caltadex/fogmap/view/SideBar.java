/*
 * Splits the view height evenly among the 27 labels and draws each one grey at 12sp, centred
 * horizontally in its slot. It draws only; no touch events are handled here.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表右侧的字母索引条：从上到下均分画出 A-Z 和 #。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(Color.GRAY);
        // scaledDensity makes the size follow the user's font-size setting, unlike density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // 每个字母占的高度
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // x is the left edge of the text, so half the measured width is subtracted to centre
            // each label.
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // y is the baseline at the bottom of slot i: with height 540 each slot is 20px, "A"
            // sits on y 20 and "#" on y 540.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }
}
