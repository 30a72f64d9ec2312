package com.melvitix.societyinsure.pab.view.internal;

import android.view.View;

/**
 *一些ListView自带的empty view权限设置
 */
public interface EmptyViewMethodAccessor {
	/**
	 * Sets the empty view of the ListView, without any checks -- internal use
	 * only.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Sets the empty view of the ListView -- internal use only.
	 */
	public void setEmptyView(View emptyView);
}
