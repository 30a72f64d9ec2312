/*
 * LinearLayout that reports each of its size changes to one optional OnResizeListener, after the
 * framework has stored the new size.
 */
package com.melvitix.societyinsure.pab.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLinearLayout extends LinearLayout{

	private OnResizeListener mListener;

	@SuppressLint("NewApi")
	public ResizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResizeLinearLayout(Context context) {
		super(context);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The super call runs first, so the listener sees the new size already applied; on the
		// first layout oldw and oldh are 0.
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
