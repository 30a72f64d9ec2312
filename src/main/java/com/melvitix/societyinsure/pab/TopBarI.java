/*
 * Callbacks for a top bar: navigation, title and logo taps, and scrolling to the top.
 */
package com.melvitix.societyinsure.pab;

public interface TopBarI {
	public void next();

	public void prev();

	public void clickTitle();

	public void clickLogo();

	public void doubleClickTitle();

	public void scrollToTop();

	public void doubleClickLogo();
}
