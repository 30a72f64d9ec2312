/*
 * Callback that receives a view's new and previous width and height, called by the two resize
 * layouts.
 */
package com.melvitix.societyinsure.pab.activity.web;

public interface OnResizeListener {
    void OnResize(int w, int h, int oldw, int oldh);
}
