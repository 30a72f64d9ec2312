/*
 * Keeps one page on each side of the current one alive. The limit is set in both constructors,
 * since layout inflation uses the two-argument one.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页底部两个页卡(main_one / main_two)的ViewPager。
 * 页面由MyPagerAdapter提供(它把container强转为ViewPager),所以这里直接继承ViewPager;
 * 只保留左右各一页(ViewPager允许的最少预加载页数)。
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
		setOffscreenPageLimit(1);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOffscreenPageLimit(1);
	}
}
