/*
 * Declares one operation that returns a scrollable view to its top.
 */
package com.melvitix.societyinsure.pab.fragment;

public interface ScrollTopI {
	public void scrollToTop();
}
