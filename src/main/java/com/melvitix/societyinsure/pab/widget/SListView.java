/*
 * A ListView that is measured with an effectively unbounded height, so it grows to the full height
 * of its items instead of scrolling inside a fixed height.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SListView extends ListView {

	public SListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SListView(Context context) {
		super(context);
	}

	// 以AT_MOST和极大高度测量，使所有子项都完整显示
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits within the size bits of a MeasureSpec, which leaves the two mode
		// bits free for AT_MOST.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
