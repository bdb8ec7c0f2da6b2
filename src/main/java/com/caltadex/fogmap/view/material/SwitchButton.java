/*
 * Holds the on/off state in checked and the thumb position in fraction, from 0 to 1. onDraw
 * derives everything from fraction, blending the track and thumb colours between their off and on
 * values and placing the thumb along the track. toggle, reached through performClick, animates
 * fraction toward the new state. setChecked and onDetachedFromWindow stop any animation and snap
 * fraction to match checked. When disabled, the drawn colours get half alpha.
 */
package com.caltadex.fogmap.view.material;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Material 风格的开关：一条圆角轨道加一个圆形滑块。
 * 点击切换状态（带动画）后再回调 OnClickListener；setChecked 直接跳到对应状态。
 */
public class SwitchButton extends View implements Checkable {

    private static final int COLOR_THUMB_ON = Color.parseColor("#009688");
    /**
     * The on track is the thumb colour at alpha 0x80, about half opacity.
     */
    private static final int COLOR_TRACK_ON = Color.parseColor("#80009688");
    private static final int COLOR_THUMB_OFF = Color.parseColor("#FAFAFA");
    private static final int COLOR_TRACK_OFF = Color.parseColor("#BDBDBD");
    private static final int COLOR_THUMB_BORDER = Color.parseColor("#33000000");
    /**
     * Duration in ms of a full move; shorter moves get a proportional share.
     */
    private static final long ANIM_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private boolean checked = false;
    // 滑块位置：0 关，1 开
    private float fraction = 0f;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable so touches reach performClick, which drives toggle.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认大小 48dp x 28dp
        int width = resolveSize(Utils.dp2Px(getContext(), 48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Utils.dp2Px(getContext(), 28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float edge = Utils.dp2Px(getContext(), 2);
        // 滑块半径，宽度不够时按宽度算
        float radius = Math.min(height / 2f, width / 4f) - edge;
        if (radius <= 0) {
            return;
        }
        float centerY = top + height / 2f;

        // 轨道
        float trackHalf = radius * 0.6f;
        trackRect.set(left + edge, centerY - trackHalf, left + width - edge, centerY + trackHalf);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_TRACK_OFF, COLOR_TRACK_ON));
        canvas.drawRoundRect(trackRect, trackHalf, trackHalf, paint);

        // 滑块
        float startX = left + edge + radius;
        float endX = left + width - edge - radius;
        // Linear between the two end centres: with left 0, width 96, edge 4 and radius 20, startX
        // is 24, endX is 72, and fraction 0.5 puts the thumb at 48.
        float thumbX = startX + (endX - startX) * fraction;
        paint.setColor(blend(COLOR_THUMB_OFF, COLOR_THUMB_ON));
        canvas.drawCircle(thumbX, centerY, radius, paint);
        // The outline is drawn after the fill with the same centre and radius, as a 1px
        // translucent ring.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(COLOR_THUMB_BORDER);
        canvas.drawCircle(thumbX, centerY, radius, paint);
    }

    private int blend(int off, int on) {
        // ArgbEvaluator interpolates each channel, so colours during the animation fall between
        // the off and on values.
        int color = (Integer) argbEvaluator.evaluate(fraction, off, on);
        if (!isEnabled()) {
            // 不可用时半透明
            color = (color & 0x00FFFFFF) | ((Color.alpha(color) / 2) << 24);
        }
        return color;
    }

    @Override
    public boolean performClick() {
        // 先切换再回调点击事件，回调里读到的是新状态
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Any running animation is cancelled first, or its updates would overwrite the snapped
        // fraction.
        cancelAnim();
        this.checked = checked;
        fraction = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * 切换状态，滑块动画滑过去
     */
    @Override
    public void toggle() {
        cancelAnim();
        checked = !checked;
        float target = checked ? 1f : 0f;
        // Without a window or a width there is nothing visible to animate, so the thumb jumps
        // straight to the target.
        if (getWindowToken() == null || getWidth() == 0) {
            fraction = target;
            invalidate();
            return;
        }
        // Starts from the current fraction, so toggling during an animation reverses from wherever
        // the thumb is.
        animator = ValueAnimator.ofFloat(fraction, target);
        // Duration scales with the remaining distance: reversing at fraction 0.25 toward 0 takes
        // 50ms of the 200.
        animator.setDuration((long) (ANIM_DURATION * Math.abs(target - fraction)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnim();
        // The cancelled animation may have stopped partway, so fraction is snapped to checked and
        // reattaching shows the right position.
        fraction = checked ? 1f : 0f;
        super.onDetachedFromWindow();
    }
}
