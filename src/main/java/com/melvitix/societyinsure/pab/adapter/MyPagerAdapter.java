/*
 * Pages a fixed list of views in a ViewPager, adding each view on instantiation and using the view
 * itself as its page key.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	private List<? extends View> views;

	public MyPagerAdapter(List<? extends View> list) {
		this.views = list;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// A position equal to the list size wraps to 0, e.g. with 3 views position 3 removes the
		// first view; a position still out of range is skipped.
		if (position == views.size()) {
			position -= position;
		}
		if (getCount() > 0 && getCount() > position)
			((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == obj;
	}
}
