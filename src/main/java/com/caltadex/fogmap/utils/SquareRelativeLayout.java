/*
 * RelativeLayout that always lays itself and its children out as a square whose side is the
 * measured width, whatever height was requested.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	/*
	 * 不管怎样都是正方形，高度取宽度的值，和设置的没关系
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec's size for EXACTLY and AT_MOST but 0 for UNSPECIFIED. For
		// example, width AT_MOST 1080 gives 1080, while an unspecified width gives a 0 by 0
		// square.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// Reusing the EXACTLY width spec as the height spec forces the height to equal the width
		// before the normal RelativeLayout measure runs.
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
