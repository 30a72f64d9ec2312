/*
 * A pager adapter whose constructor ignores the context and resource ids passed to it. It reports
 * zero pages, matches no view to any object, and creates and removes nothing.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class SplashAdapter extends PagerAdapter {

	public SplashAdapter(Context context,int resId[]) {

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return false;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return null;
	}

}
