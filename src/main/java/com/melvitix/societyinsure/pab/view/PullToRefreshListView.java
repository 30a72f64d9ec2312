/*
 * Pull-down feedback lives in one header view whose height follows the pull distance, stays at
 * 50dp while refreshing, and returns to 0 on reset. Pull-up readiness is worked out from the
 * adapter count and child geometry. A scroll listener starts a load-more whenever a user scroll
 * settles at the bottom. The empty view is placed inside this control but shown or hidden by the
 * inner ListView.
 */
package com.melvitix.societyinsure.pab.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.societyinsure.pab.view.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新、上拉加载更多的ListView(布局里写全类名使用)。
 * getRefreshableView()返回里面的ListView,它带且只带一个列表头(位置0,不可点击),
 * 用来显示"下拉刷新 / 松开刷新 / 正在刷新..."。所以各页面的点击位置都要减1。
 * 列表滚动到底部停下,或在底部继续上拉,触发加载更多(getRefreshType()==2)。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private LinearLayout mHeader;
	private TextView mHeaderText;
	private int mRefreshingHeight;
	/** 用户是否滚动过列表(滚动停下时才判断是否到底) */
	private boolean mScrolledByUser;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// 用布局里的属性创建ListView,这样分割线等设置对列表生效;
		// id换成android.R.id.list,避免和外层控件重复
		InternalListView lv = new InternalListView(context, attrs);
		// The same attrs also configure the outer view. So the list takes its own id and drops the
		// padding and background, which would otherwise apply twice.
		lv.setId(android.R.id.list);
		lv.setPadding(0, 0, 0, 0);
		lv.setBackgroundDrawable(null);

		mRefreshingHeight = dp(context, 50);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeaderText.setTextColor(Color.GRAY);
		mHeaderText.setText("下拉刷新");
		mHeaderText.setVisibility(View.GONE);
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Starts at height 0, so the header stays invisible until pulled.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// 唯一的列表头,位置0,不可选中/点击
		lv.addHeaderView(mHeader, null, false);
		lv.setHeaderDividersEnabled(false);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, touch scroll or fling, marks a user scroll. Reaching idle at
				// the bottom then starts one load-more and clears the mark.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (mScrolledByUser && !isRefreshing() && isReadyForPullUp()) {
						mScrolledByUser = false;
						startRefresh(REFRESH_TYPE_PULL_UP);
					}
					mScrolledByUser = false;
				} else {
					mScrolledByUser = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return lv;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		mHeader.setLayoutParams(lp);
	}

	@Override
	protected void onPullDown(int distance, boolean overThreshold) {
		mHeaderText.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
		mHeaderText.setText(overThreshold ? "松开刷新" : "下拉刷新");
		setHeaderHeight(distance);
	}

	@Override
	protected void onRefreshingDown() {
		mHeaderText.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		setHeaderHeight(mRefreshingHeight);
		mRefreshableView.setSelection(0);
	}

	@Override
	protected void onResetDown() {
		mHeaderText.setText("下拉刷新");
		mHeaderText.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	/** 除列表头、列表尾以外是否有数据行 */
	private boolean hasDataRows() {
		ListView lv = mRefreshableView;
		ListAdapter adapter = lv.getAdapter();
		// getAdapter returns the header-wrapping adapter, whose count includes the header. One
		// data row plus the header gives 2 > 1 + 0.
		return adapter != null
				&& adapter.getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		if (lv.getChildCount() == 0) {
			// A list with no laid-out children can always be pulled down.
			return true;
		}
		// Also requires the first child's top to reach the top padding, so a partly scrolled first
		// row does not count as the top.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		if (!hasDataRows() || lv.getChildCount() == 0) {
			return false;
		}
		// The index counts the header too: 3 data rows give a count of 4 and a lastIndex of 3.
		int lastIndex = lv.getAdapter().getCount() - 1;
		if (lv.getLastVisiblePosition() < lastIndex) {
			return false;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// The last child's bottom must lie inside the padded height, so a partly hidden last row
		// does not count as the bottom.
		return last != null && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	/** 直接在外层设置adapter,等同于getRefreshableView().setAdapter */
	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	/** 直接在外层设置点击监听;position含列表头,数据行从1开始 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** 设置空数据时显示的View(盖在列表上,由ListView按有无数据显示/隐藏) */
	public void setEmptyView(View emptyView) {
		// The view is placed in the wrapper first, then registered with ListView's own
		// setEmptyView, which toggles it with the adapter's contents.
		addEmptyView(emptyView);
		((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
	}

	/** 里面的ListView:setEmptyView交给外层处理,使空数据View放进本控件里 */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects calls made on getRefreshableView(), so an empty view set there still ends
			// up inside this control.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches ListView's own implementation, which the override above hides.
			super.setEmptyView(emptyView);
		}
	}
}
