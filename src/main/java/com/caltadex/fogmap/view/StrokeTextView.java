/*
 * Draws the text twice: onDraw first renders the TextView's own Layout with a stroke paint in
 * strokeColor, offset the same way TextView positions its text, then lets TextView draw the normal
 * fill on top. setInnerColor takes either a colour value or a colour resource id and turns it into
 * the text colour.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 描边文字：先用白色描一圈边，再用文字颜色（setInnerColor）填充。
 */
public class StrokeTextView extends TextView {

    private int strokeColor = Color.WHITE; // 描边颜色
    private float strokeWidth; // 描边宽度，像素

    public StrokeTextView(Context context) {
        super(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 2dp in pixels; onDraw skips the outline when this is 0.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * 设置文字（内部）颜色。可传颜色值，也可传 R.color 资源 id。
     */
    public void setInnerColor(int color) {
        setTextColor(resolveColor(color));
    }

    private int resolveColor(int color) {
        // 资源 id 的高 8 位是包号：应用 0x7f，系统 0x01
        int pkg = color >>> 24;
        // Example: an id whose top byte is 0x7f is looked up, while 0xFF333333 has top byte 0xFF
        // and is used as is. A colour whose alpha byte is 0x7f or 0x01 is also tried as a resource
        // first and kept as a colour when the lookup fails.
        if (pkg == 0x7f || pkg == 0x01) {
            try {
                return ContextCompat.getColor(getContext(), color);
            } catch (Resources.NotFoundException e) {
                // 不是资源 id，按颜色值用
            }
        }
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout is null before the text is laid out; then only the normal draw runs.
        if (layout != null && strokeWidth > 0) {
            TextPaint paint = getPaint();
            // The same TextPaint is used by super.onDraw, so style, stroke width and join are
            // saved and restored to keep the fill pass from being stroked.
            Paint.Style oldStyle = paint.getStyle();
            float oldWidth = paint.getStrokeWidth();
            Paint.Join oldJoin = paint.getStrokeJoin();

            // 描边
            paint.setStyle(Paint.Style.STROKE);
            // ROUND joins keep sharp glyph corners from forming spikes in the outline.
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Matches where TextView places its layout: after the left compound padding and,
            // vertically, below the extended top padding plus the gravity offset.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextVerticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();

            paint.setStyle(oldStyle);
            paint.setStrokeWidth(oldWidth);
            paint.setStrokeJoin(oldJoin);
        }
        // 填充，TextView 自己会换回文字颜色
        super.onDraw(canvas);
    }

    /**
     * 与 TextView 一样按竖直方向的 gravity 算出文字的偏移
     */
    private int getTextVerticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.TOP) {
            return 0;
        }
        // Example: measured height 100 with 10px top and bottom padding gives an 80px box; 40px of
        // text gets offset 20 when centred and 40 for BOTTOM.
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        // Text as tall as the box or taller starts at the top for every gravity.
        if (textHeight >= boxHeight) {
            return 0;
        }
        if (gravity == Gravity.BOTTOM) {
            return boxHeight - textHeight;
        }
        // Any gravity other than TOP or BOTTOM, including none, is centred.
        return (boxHeight - textHeight) >> 1;
    }
}
