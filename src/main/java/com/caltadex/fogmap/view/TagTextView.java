/*
 * A TextView used as a selectable tag. Its look comes from two values: isSelect, and bgStyle read
 * from the TagTextView styleable. setStatus paints from both; the changeStatus overloads toggle
 * the flag and repaint, and one of them refuses to select past a cap and shows a toast instead.
 * setSelect paints a look without touching the flag. getId and setId are overridden to use a
 * private field.
 */
package com.caltadex.fogmap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import com.caltadex.fogmap.R;
import com.caltadex.fogmap.utils.LogUtil;

/**
 * 类的描述:标签控件
 */
public class TagTextView extends TextView {
    /**
     * The selection flag itself, changed only by changeStatus. setSelect leaves it alone, so a
     * later toggle starts from this flag rather than from the painted look.
     */
    private boolean isSelect = false;
    /**
     * 0 paints selected and unselected looks; 1 always paints the fixed style1 look; any other
     * value leaves the default look.
     */
    private int bgStyle = 0; // 背景资源类型

    public TagTextView(Context context) {
        super(context);
        setStatus();
        init();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // Reads attribute index 0 of the styleable as an int, defaulting to 0.
        bgStyle = a.getInt(0, 0);
        a.recycle();
        setStatus(); // 初始化状态
        init();
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagTextView, defStyleAttr, 0);
        // The one-argument constructor has no attributes and leaves bgStyle at 0.
        bgStyle = a.getInt(0, 0);
        a.recycle();
        setStatus(); // 初始化状态
        init();
    }

    /**
     * getId and setId use this field and never call the super methods, so an id set here lives
     * only in this class. It starts at 0.
     */
    private int id;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    private void init() {
        // For bgStyle 1, this applies the same background and colour setStatus just set; other
        // styles keep what setStatus painted.
        if (bgStyle == 1) {
            setBackgroundResource(R.drawable.rect_tag_select_style1);
            setTextColor(Color.parseColor("#A0A0A0"));
        }


    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        LogUtil.e("TAG", "i am running");
    }

    /**
     * 再次点击改变选中状态
     */
    public void changeStatus() {
        isSelect = !isSelect; // 改变选中状态
        setStatus();
        invalidate();
    }

    public void changeStatus(int selectCount) {
        // The default cap is 3.
        changeStatus(selectCount, 3);
    }


    /**
     * 此方法可判断标签最大是否已经超出限制
     *
     * @param selectCount 当前已选择标签数目
     */
    public void changeStatus(int selectCount, int maxCount) {
        // Only a new selection is capped; deselecting always works. Example: with the cap at 3 and
        // 3 tags already selected, an unselected tag shows the toast and stays off. The caller
        // keeps the count.
        if (!isSelect && selectCount >= maxCount) {
            Toast.makeText(getContext(), "最多能选择" + maxCount + "个标签", Toast.LENGTH_SHORT).show();
            return;
        }
        isSelect = !isSelect; // 改变选中状态
        setStatus();
        invalidate();
    }

    public boolean getStatus() {
        return isSelect;
    }

    /**
     * 只设置选中/未选中的样式，不改变选中状态
     */
    public void setSelect(boolean isSelect) {
        // Ignores bgStyle, so a style1 tag also gets the red-and-white look.
        if (isSelect) {
            setBackgroundResource(R.drawable.rect_tag_select);
            setTextColor(Color.parseColor("#ffffff"));
        } else {
            setBackgroundResource(R.drawable.rect_tag_not_select);
            setTextColor(Color.parseColor("#ee6c54"));
        }
    }

    /**
     * 设置样式
     */
    private void setStatus() {
        // Called from every constructor after bgStyle is read, and after each toggle.
        if (bgStyle == 0) {
            if (isSelect) {
                setBackgroundResource(R.drawable.rect_tag_select);
                setTextColor(Color.parseColor("#ffffff"));
            } else {
                setBackgroundResource(R.drawable.rect_tag_not_select);
                setTextColor(Color.parseColor("#ee6c54"));
            }

        } else if (bgStyle == 1) {
            setBackgroundResource(R.drawable.rect_tag_select_style1);
            setTextColor(Color.parseColor("#A0A0A0"));
        }
    }

}
