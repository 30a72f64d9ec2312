/*
 * A ViewPager that leaves the decision to intercept touch events entirely to the parent class,
 * returning that result unchanged.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private static final int minSwipeDistance = 30;
	private float mTouchX;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

}
