/*
 * Ends a flip: when the second-half animation this listener is attached to finishes, it notifies
 * the listener held in RouteFlipAnimator's static field, if one is set. Start and repeat events
 * are ignored.
 */
package com.baidu.navisdk.ui.routeguide.subview.flip;

import android.view.animation.Animation;

/**
 * 翻转的后半段（视图自身从 90 度转到 180 或 0 度）的监听：转完时告诉 RouteFlipAnimator 的监听者翻转结束。
 */
final class ShowViewAnimationListener implements Animation.AnimationListener {

    /** 放这段动画的那一步 */
    private final RouteFlipAnimator.ShowViewRunnable runnable;

    ShowViewAnimationListener(RouteFlipAnimator.ShowViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The listener is static and may be unset, so the end event is dropped instead of failing.
        if (RouteFlipAnimator.listener != null) {
            RouteFlipAnimator.listener.onFlipEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
