/*
 * onDraw paints the whole widget from the view size, the fixed colours and progress out of max,
 * while setProgress clamps the value and schedules a redraw. The ring width is 5dp, converted to
 * pixels once in the constructor. max stays at 100 because nothing in the class changes it.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出进度弧，中间写百分比。
 * setProgress 可以在子线程里调用（用 postInvalidate 重画）。
 */
public class RoundProgressBar extends View {

    private Paint paint;
    private RectF oval = new RectF();
    private int roundColor = Color.parseColor("#DDDDDD");         // 底环颜色
    private int roundProgressColor = Color.parseColor("#D43C33"); // 进度颜色
    private int textColor = Color.parseColor("#D43C33");
    private float roundWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        // Delegates so the paint and the ring width are set up in one place.
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundWidth = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the ring stays inside the view: size 100 and ring width
        // 10 give radius 45, with the stroke from 40 to 50.
        float radius = size / 2f - roundWidth / 2f;

        // 底环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // 进度弧，从12点方向开始
        paint.setColor(roundProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is proportional to progress: 25 of 100 gives 90 degrees, drawn clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        // 百分比
        int percent = (int) (100f * progress / max);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs on cy; the text
        // size is a fifth of the side, e.g. 20px for 100.
        canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }

    /**
     * 设置进度，超出 0~max 的值按边界算。
     */
    public synchronized void setProgress(int progress) {
        // Clamping keeps the sweep between 0 and 360 degrees.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }
}
