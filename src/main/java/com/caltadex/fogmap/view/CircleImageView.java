/*
 * Draws the view's image as a centre-cropped circle by wrapping the bitmap in a BitmapShader and
 * filling a circle with it, plus an optional stroked ring. Every image setter and every size,
 * padding or border-width change funnels into setup, which rebuilds the shader, the two square
 * rectangles and their radii. setup then calls updateShaderMatrix to scale and centre the bitmap
 * inside the inner rectangle. onDraw only paints from that cached state, so anything that changes
 * the geometry has to call setup.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像控件：图片按 centerCrop 裁成圆形，可加一圈边框。
 * 边框宽度以像素为单位，默认无边框。
 */
public class CircleImageView extends ImageView {

    /**
     * ARGB_8888 keeps alpha when non-bitmap drawables are rasterised, so transparent areas stay
     * transparent.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * A ColorDrawable is rasterised to a 2x2 bitmap; once scaled to the circle, its single colour
     * fills it.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();

    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private float mDrawableRadius;
    private float mBorderRadius;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // onDraw never calls super, so the base ImageView drawing with this scale type is not
        // shown; updateShaderMatrix does the centre crop itself.
        super.setScaleType(ScaleType.CENTER_CROP);
        mBitmapPaint.setAntiAlias(true);
        mBorderPaint.setAntiAlias(true);
        // STROKE makes the border a ring of mBorderWidth centred on mBorderRadius instead of a
        // filled disc.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap (none set, or rasterising failed) nothing is drawn, not even the border.
        if (mBitmap == null) {
            return;
        }
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap == null && getDrawable() != null) {
            // 没有固有尺寸的图要等有了大小才能画
            mBitmap = getBitmapFromDrawable(getDrawable());
        }
        setup();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding shrinks the square the circle sits in, so the geometry is rebuilt.
        setup();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * 边框颜色（颜色值，不是资源 id）
     */
    public void setBorderColor(int borderColor) {
        // Only the paint colour changes, the geometry stays the same, so invalidate is enough and
        // setup is skipped.
        if (borderColor == mBorderColor) {
            return;
        }
        mBorderColor = borderColor;
        mBorderPaint.setColor(mBorderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * 边框宽度（像素）
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == mBorderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        // The width changes both radii and the inner rectangle, so the full setup runs.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter re-rasterises the current drawable and rebuilds the shader, even when
        // the same image is set again.
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used directly at its own size; updateShaderMatrix
            // handles the scaling.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                if (w <= 0 || h <= 0) {
                    // 没有固有尺寸的图按控件大小画
                    w = getWidth();
                    h = getHeight();
                }
                // Before layout both sizes are 0, so null is returned and onSizeChanged retries
                // once a size exists.
                if (w <= 0 || h <= 0) {
                    return null;
                }
                bitmap = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds span the whole new bitmap so the drawable fills it, e.g. the 2x2 area for a
            // ColorDrawable.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initializeBitmap() {
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private void setup() {
        // Before the first layout the view has no size; returning here leaves the rectangles and
        // paints untouched until onSizeChanged calls setup again.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (mBitmap == null) {
            // Without a bitmap only a redraw is requested, and onDraw returns at once.
            invalidate();
            return;
        }

        // CLAMP extends the edge pixels past the bitmap's bounds instead of tiling copies of it.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setShader(mBitmapShader);

        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        // 边框画在控件内切正方形里
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 120x100 view with no padding gives a 100px square at left 10, top 0.
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
        mBorderRect.set(left, top, left + sideLength, top + sideLength);
        // Subtracting the stroke width keeps the ring inside the square: for a 100px square and
        // border 4 the radius is 48, so the 4px stroke spans 46 to 50 from the centre.
        mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2.0f,
                (mBorderRect.width() - mBorderWidth) / 2.0f);

        // 图片在边框以内
        mDrawableRect.set(mBorderRect);
        if (mBorderWidth > 0) {
            // Insetting by one pixel less than the border makes the image reach 1px under the
            // ring: border 4 turns the 100px square into 94px with radius 47, while the ring's
            // inner edge is at 46.
            mDrawableRect.inset(mBorderWidth - 1.0f, mBorderWidth - 1.0f);
        }
        mDrawableRadius = Math.min(mDrawableRect.height() / 2.0f, mDrawableRect.width() / 2.0f);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * centerCrop：按短边缩放后居中
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        mShaderMatrix.set(null);
        // Cross-multiplied aspect comparison: true when the bitmap is relatively wider than the
        // rectangle, so the height sets the scale and the extra width is cut evenly on both sides.
        // Example: a 200x100 bitmap in a 100x100 rectangle gives scale 1 and dx -50, showing the
        // middle 100 columns.
        if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width() * bitmapHeight) {
            scale = mDrawableRect.height() / (float) bitmapHeight;
            dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / (float) bitmapWidth;
            dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and casting to int, then shifted to the rectangle's
        // corner because the shader is positioned in view coordinates.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
