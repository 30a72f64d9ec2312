/*
 * Adds no behavior of its own; both standard constructors are kept so it can be built in code or
 * inflated from a layout.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页"增加菜单"的分页ViewPager。MainActivity每次重建菜单(onResume、菜单增删后)都会
 * 设置一个新的MyPagerAdapter,再用setCurrentItem回到用户上次看的页;
 * MyPagerAdapter把container强转为ViewPager,所以这里直接继承ViewPager。
 */
public class RefreshMenuViewPager extends ViewPager {

	public RefreshMenuViewPager(Context context) {
		super(context);
	}

	public RefreshMenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
