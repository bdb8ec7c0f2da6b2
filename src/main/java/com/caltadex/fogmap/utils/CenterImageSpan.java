/*
 * An ImageSpan that centres its drawable vertically on the text line instead of aligning it to the
 * baseline or the bottom. getSize reports the drawable's width, and when it is given font metrics
 * it stretches ascent and descent so the line is tall enough to hold the image centred on the
 * text. draw works out the same centre from the paint's metrics and translates the canvas so that
 * the image's middle lands on it. The drawable used for drawing is kept through a weak reference,
 * so it can be fetched again if it has been collected.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenterImageSpan extends ImageSpan {  
        
    /**
     * Filled lazily by getCachedDrawable and used only by draw; getSize reads getDrawable
     * directly.
     */
    private WeakReference<Drawable> mDrawableRef;  
    
    /** 
     * 构造ImageSpan 
     */  
    public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {  
        super(context, resourceId, verticalAlignment);  
    }  
  
    /** 
     * for canvas 返回图片的宽度 
     */  
    @Override  
    public int getSize(Paint paint, CharSequence text, int start, int end,  
            Paint.FontMetricsInt fmi) {  
        // Bounds are the drawable's own, set by ImageSpan when it loads the resource, so the image
        // is not scaled to the text.
        Rect rect = getDrawable().getBounds();  
        if (fmi != null) {  
            Paint.FontMetricsInt pfmi = paint.getFontMetricsInt();  
            int offset = 0;  
            int textHeight = pfmi.descent - pfmi.ascent;  
            int drawHeight = rect.bottom - rect.top;  
            // The top sits half an image height above the text's middle, e.g. ascent -40 and
            // descent 10 give textHeight 50; with an image 60 high, offset is 25 - 30 - 40 = -45.
            offset = textHeight / 2 - drawHeight / 2 + pfmi.ascent;  
            fmi.ascent = offset;  
            fmi.top = offset;  
            // Continuing the example, bottom is -40 + 25 + 30 = 15, so -45..15 spans 60 and is
            // centred on -15, the middle of -40..10.
            fmi.bottom = pfmi.ascent + textHeight / 2 + drawHeight / 2;  
            fmi.descent = fmi.bottom;  
        }  
        // Taken as the width only when the bounds start at x = 0.
        return rect.right;  
    }  
    
    /** 
     * 绘制图片 
     */  
    @Override  
    public void draw(Canvas canvas, CharSequence text, int start, int end,  
            float x, int top, int y, int bottom, Paint paint) {  
        Drawable b = getCachedDrawable();  
        // The translation below is undone by restore, so later spans draw from the original
        // origin.
        canvas.save();  
        
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();  
        int textHeight = fmPaint.descent - fmPaint.ascent;  
        // y is the baseline, so baseline plus descent is the text bottom, and subtracting half the
        // text height gives its middle, e.g. y 100, descent 10, height 50 gives 85.
        int centerY = y + fmPaint.descent - textHeight/2;
        
        int b_height = b.getBounds().bottom - b.getBounds().top;
        // With an image 60 high, transY is 85 - 30 = 55, so the image covers 55..115 and its
        // middle sits on 85.
        int transY = centerY - b_height/2;  
        
        canvas.translate(x, transY);    // 绘制它们的偏移位置   
        b.draw(canvas);  
        canvas.restore();  
    }  
    
    /** 
     * Returns the drawable, cached through a weak reference
     */  
    private Drawable getCachedDrawable() {  
        WeakReference<Drawable> wr = mDrawableRef;  
        Drawable d = null;  
        if (wr != null) {  
            d = wr.get();  
        }  
        // A reference that was never set or was cleared by GC leads to a fresh getDrawable call,
        // which is cached again.
        if (d == null) {  
            d = getDrawable();  
            mDrawableRef = new WeakReference<Drawable>(d);  
        }  
        return d;  
    }
}
