// Stand-in for MPAndroidChart's PieChart: a View that draws the slices of its PieData (with an
// optional hole and translucent ring, values, labels, legend and description), animates them in,
// highlights a tapped slice and turns by dragging when rotation is on.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final GestureDetector gestureDetector;
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private float rotationAngle = 270f;
    private float decelerationCoef = 0.9f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float phaseY = 1f;
    private int highlighted = -1;
    private ValueAnimator animator;
    // Geometry of the last drawn pie, used to find the tapped slice.
    private float centerX;
    private float centerY;
    private float radius;
    private float holeRadius;
    // Rotation by touch.
    private float lastTouchAngle;
    private long lastTouchTime;
    private float angularVelocity;

    private final Runnable decelerate = new Runnable() {
        @Override
        public void run() {
            angularVelocity *= decelerationCoef;
            if (Math.abs(angularVelocity) < 0.001f) {
                return;
            }
            rotationAngle = normalize(rotationAngle + angularVelocity * 16);
            invalidate();
            postOnAnimation(this);
        }
    };

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        smallTextPaint.setColor(Color.GRAY);
        smallTextPaint.setTextSize(sp(9));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlightPerTap && data != null) {
                    int index = indexAt(e.getX(), e.getY());
                    highlighted = index == highlighted ? -1 : index;
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Draws values as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** Extra room, in dp, around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /** How much of its turning speed a flung pie keeps per frame (0 stops it at once). */
    public void setDragDecelerationFrictionCoef(float coef) {
        decelerationCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /** The hole's radius, in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** The translucent ring's outer radius, in percent of the pie's. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** Kept as a setting: this chart is given no center text, so nothing is drawn there. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = normalize(angle);
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    /** The slice label text size, in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    /** Highlights the entries' slices; null or empty clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 || highs[0] == null
                ? -1 : (int) highs[0].getX();
        invalidate();
    }

    /** Grows the slices from nothing over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data != null ? data.getDataSet() : null;
        if (set == null || set.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(sp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        if (legend.isEnabled()) {
            bottom -= layoutLegend(null, set, left, right, 0);
        }
        float shift = dp(set.getSelectionShift());
        radius = Math.min(right - left, bottom - top) / 2 - shift;
        if (radius <= 0) {
            return;
        }
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float total = total(set);
        int count = set.getEntryCount();

        float angle = rotationAngle;
        for (int i = 0; i < count; i++) {
            float sweep = sweepOf(set.getEntryForIndex(i), total);
            if (sweep > 0) {
                float gap = count > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
                float mid = (float) Math.toRadians(angle + sweep / 2);
                float offset = i == highlighted ? shift : 0f;
                float cx = centerX + (float) Math.cos(mid) * offset;
                float cy = centerY + (float) Math.sin(mid) * offset;
                slicePaint.setColor(set.getColor(i));
                canvas.drawPath(slicePath(cx, cy, radius, holeRadius, angle + gap / 2,
                        Math.max(0f, sweep - gap)), slicePaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            float ringRadius = radius * transparentCircleRadiusPercent / 100f;
            if (ringRadius > holeRadius && Color.alpha(transparentCircleColor) > 0) {
                slicePaint.setColor(transparentCircleColor);
                slicePaint.setAlpha(Math.max(0, Math.min(255, transparentCircleAlpha)));
                canvas.drawPath(slicePath(centerX, centerY, ringRadius, holeRadius, 0, 360), slicePaint);
            }
            if (Color.alpha(holeColor) > 0) {
                slicePaint.setColor(holeColor);
                canvas.drawCircle(centerX, centerY, holeRadius, slicePaint);
            }
        }

        drawSliceTexts(canvas, set, total);
        if (legend.isEnabled()) {
            layoutLegend(canvas, set, left, right, bottom);
        }
        if (description.isEnabled()) {
            smallTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - dp(5), smallTextPaint);
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total) {
        boolean values = set.isDrawValuesEnabled();
        float textRadius = drawHole ? (radius + holeRadius) / 2 : radius * 0.7f;
        float angle = rotationAngle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sweepOf(entry, total);
            double mid = Math.toRadians(angle + sweep / 2);
            float x = centerX + (float) Math.cos(mid) * textRadius;
            float y = centerY + (float) Math.sin(mid) * textRadius;
            angle += sweep;
            if (sweep <= 0) {
                continue;
            }
            if (values) {
                float value = usePercentValues && total > 0
                        ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                textPaint.setColor(data.getValueTextColor());
                textPaint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(data.getValueFormatter().getFormattedValue(value), x, y, textPaint);
                y += textPaint.getFontSpacing();
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                textPaint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y, textPaint);
            }
            if (set.isDrawIconsEnabled() && entry.getData() instanceof Drawable) {
                Drawable icon = (Drawable) entry.getData();
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
                icon.draw(canvas);
            }
        }
    }

    /**
     * Lays the legend out in rows from left to right starting at top, drawing it when a canvas
     * is given, and returns the height it takes.
     */
    private float layoutLegend(Canvas canvas, PieDataSet set, float left, float right, float top) {
        smallTextPaint.setTextSize(sp(11));
        smallTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8);
        float space = dp(4);
        float lineHeight = Math.max(form, smallTextPaint.getFontSpacing()) + space;
        float x = left;
        float y = top;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            label = label != null ? label : "";
            float width = form + space + smallTextPaint.measureText(label) + 2 * space;
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
            }
            if (canvas != null) {
                float formTop = y + (lineHeight - form) / 2;
                slicePaint.setColor(set.getColor(i));
                canvas.drawRect(x, formTop, x + form, formTop + form, slicePaint);
                float baseline = y + lineHeight / 2
                        - (smallTextPaint.ascent() + smallTextPaint.descent()) / 2;
                canvas.drawText(label, x + form + space, baseline, smallTextPaint);
            }
            x += width;
        }
        return y + lineHeight - top;
    }

    private Path slicePath(float cx, float cy, float outer, float inner, float start, float sweep) {
        path.reset();
        if (sweep >= 360f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, outer, Path.Direction.CW);
            if (inner > 0) {
                path.addCircle(cx, cy, inner, Path.Direction.CW);
            }
            return path;
        }
        path.setFillType(Path.FillType.WINDING);
        rect.set(cx - outer, cy - outer, cx + outer, cy + outer);
        path.arcTo(rect, start, sweep, true);
        if (inner > 0) {
            rect.set(cx - inner, cy - inner, cx + inner, cy + inner);
            path.arcTo(rect, start + sweep, -sweep);
        } else {
            path.lineTo(cx, cy);
        }
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (!rotationEnabled || data == null) {
            return true;
        }
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(decelerate);
                angularVelocity = 0;
                lastTouchAngle = angle;
                lastTouchTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = angle - lastTouchAngle;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                long dt = Math.max(1, event.getEventTime() - lastTouchTime);
                angularVelocity = delta / dt;
                rotationAngle = normalize(rotationAngle + delta);
                lastTouchAngle = angle;
                lastTouchTime = event.getEventTime();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (decelerationCoef > 0 && Math.abs(angularVelocity) > 0.01f) {
                    postOnAnimation(decelerate);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(decelerate);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The index of the slice under the point, or -1. */
    private int indexAt(float x, float y) {
        PieDataSet set = data.getDataSet();
        if (set == null || radius <= 0) {
            return -1;
        }
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        if (distance > radius + dp(set.getSelectionShift()) || distance < holeRadius) {
            return -1;
        }
        float relative = normalize(angleOf(x, y) - rotationAngle);
        float total = total(set);
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += sweepOf(set.getEntryForIndex(i), total);
            if (relative < end) {
                return i;
            }
        }
        return -1;
    }

    private float sweepOf(PieEntry entry, float total) {
        return total > 0 ? Math.abs(entry.getValue()) / total * 360f * phaseY : 0f;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private float angleOf(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)));
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }
}
