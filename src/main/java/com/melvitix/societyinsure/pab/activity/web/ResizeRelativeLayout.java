/*
 * RelativeLayout that sends each of its size changes to one optional OnResizeListener;
 * NewWebViewActivity uses it around its WebView.
 */
package com.melvitix.societyinsure.pab.activity.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout{

	private OnResizeListener mListener;

	
	public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResizeRelativeLayout(Context context) {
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
		// The super call runs before the listener; on the first layout the old width and height
		// are 0.
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
