/*
 * A ListView that also implements Runnable. Its run method has an empty body, so running or
 * posting it changes nothing in the list.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView implements Runnable {
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}

	@Override
	public void run() {
	}
}
