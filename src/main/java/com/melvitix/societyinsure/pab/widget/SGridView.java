/*
 * A GridView that is measured with an effectively unbounded height, so it takes on the full height
 * of all its rows instead of scrolling inside a fixed height.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// 自定义GridView
public class SGridView extends GridView {

	public SGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGridView(Context context) {
		super(context);
	}

	// 以AT_MOST和极大高度测量，使所有子项都完整显示
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by two keeps the size within the bits that MeasureSpec reserves
		// for size, because the top two bits encode the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
