// Stand-in for the SmartTable library's SmartTable: a View that draws a TableData as a grid (title
// row, column header row, one row per object), scrolls by dragging and, with zoom on, scales by
// pinching.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * Draws a TableData as a plain grid. setTableData formats each cell through its column and sizes
 * each column to its widest text plus padding on both sides. The table height is a title row, a
 * header row and one row per object, all scaled by the pinch factor in onMeasure and onDraw.
 * Dragging scrolls, clamped so the table never moves past the view's inner edges, and a scale
 * change re-clamps through scrollBy(0, 0). Pinching works only after setZoom(true) and keeps the
 * scale between 0.5 and 4; turning zoom off resets the scale to 1. A touch-down asks the parent
 * not to take the gesture.
 */
public class SmartTable<T> extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint headerPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final float padding;
    private TableData<T> tableData;
    private String[] headers = new String[0];
    private String[][] cells = new String[0][];
    private float[] columnWidths = new float[0];
    private float rowHeight;
    private float tableWidth;
    private float tableHeight;
    private boolean zoom;
    private float scale = 1f;
    private float scrollXPos;
    private float scrollYPos;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.DKGRAY);
        titlePaint.setTextSize(textSize * 1.2f);
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1);
        headerPaint.setColor(Color.parseColor("#EEEEEE"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy(dx, dy);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        scale = Math.max(0.5f, Math.min(4f, scale * detector.getScaleFactor()));
                        scrollBy(0, 0);
                        return true;
                    }
                });
    }

    /** Lets the user pinch to scale the table. */
    public void setZoom(boolean zoom) {
        this.zoom = zoom;
        if (!zoom) {
            scale = 1f;
            scrollBy(0, 0);
        }
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    /** Shows the data in place of whatever the table showed before. */
    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        List<Column<?>> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        headers = new String[columns.size()];
        cells = new String[rows.size()][columns.size()];
        columnWidths = new float[columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            Column<?> column = columns.get(c);
            headers[c] = column.getColumnName() != null ? column.getColumnName() : "";
            float width = textPaint.measureText(headers[c]);
            for (int r = 0; r < rows.size(); r++) {
                cells[r][c] = column.format(rows.get(r));
                width = Math.max(width, textPaint.measureText(cells[r][c]));
            }
            columnWidths[c] = width + 2 * padding;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        rowHeight = metrics.descent - metrics.ascent + 2 * padding;
        tableWidth = 0;
        for (float width : columnWidths) {
            tableWidth += width;
        }
        tableWidth = Math.max(tableWidth, titlePaint.measureText(title()) + 2 * padding);
        tableHeight = rowHeight * (rows.size() + 2);
        scrollXPos = 0;
        scrollYPos = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) Math.ceil(tableWidth * scale) + getPaddingLeft()
                + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(tableHeight * scale) + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft() - scrollXPos, getPaddingTop() - scrollYPos);
        canvas.scale(scale, scale);
        float textOffset = (rowHeight - textPaint.descent() - textPaint.ascent()) / 2;
        float titleWidth = titlePaint.measureText(title());
        canvas.drawText(title(), (tableWidth - titleWidth) / 2,
                (rowHeight - titlePaint.descent() - titlePaint.ascent()) / 2, titlePaint);
        canvas.drawRect(0, rowHeight, tableWidth, 2 * rowHeight, headerPaint);
        float x = 0;
        for (int c = 0; c < headers.length; c++) {
            canvas.drawText(headers[c], x + padding, rowHeight + textOffset, textPaint);
            for (int r = 0; r < cells.length; r++) {
                canvas.drawText(cells[r][c], x + padding, (r + 2) * rowHeight + textOffset,
                        textPaint);
            }
            canvas.drawLine(x, rowHeight, x, tableHeight, linePaint);
            x += columnWidths[c];
        }
        canvas.drawLine(x, rowHeight, x, tableHeight, linePaint);
        for (int r = 1; r <= cells.length + 2; r++) {
            canvas.drawLine(0, r * rowHeight, x, r * rowHeight, linePaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoom) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void scrollBy(float dx, float dy) {
        float maxX = Math.max(0, tableWidth * scale - (getWidth() - getPaddingLeft() - getPaddingRight()));
        float maxY = Math.max(0, tableHeight * scale - (getHeight() - getPaddingTop() - getPaddingBottom()));
        scrollXPos = Math.max(0, Math.min(maxX, scrollXPos + dx));
        scrollYPos = Math.max(0, Math.min(maxY, scrollYPos + dy));
        invalidate();
    }

    private String title() {
        return tableData != null && tableData.getTableName() != null ? tableData.getTableName() : "";
    }
}
