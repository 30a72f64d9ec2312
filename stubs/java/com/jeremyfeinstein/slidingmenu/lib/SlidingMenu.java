// A small stand-in for the SlidingMenu library (side menu), written for this app.
// The view holds the screen's content and, above it, a menu layer that is hidden until
// toggle()/showMenu(): a dimmed strip over the content (tap it to close) and the menu view on
// the LEFT or RIGHT side, as wide as the screen minus the behind offset. With a touch mode
// other than TOUCHMODE_NONE a horizontal swipe from the menu's edge (MARGIN) or anywhere
// (FULLSCREEN) opens the menu, and a swipe back towards that edge closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIM_MS = 250;

    private final FrameLayout mContentHolder;
    private final View mScrim;
    private final FrameLayout mMenuHolder;
    private View mMenu;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mTouchModeBehind = TOUCHMODE_MARGIN;
    private int mBehindOffset = 0;
    private boolean mShowing = false;

    private final int mTouchSlop;
    private final int mEdgeMargin;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeMargin = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);

        mContentHolder = new FrameLayout(context);
        addView(mContentHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mScrim = new View(context);
        mScrim.setBackgroundColor(0x66000000);
        mScrim.setVisibility(View.GONE);
        mScrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(mScrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMenuHolder = new FrameLayout(context);
        mMenuHolder.setClickable(true); // touches on the menu never reach the content below
        mMenuHolder.setVisibility(View.GONE);
        addView(mMenuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateMenuLayout();
    }

    /** The screen's own content (SlidingFragmentActivity.setContentView puts it here). */
    public void setContent(View content) {
        mContentHolder.removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            }
            addKeepingParams(mContentHolder, content);
        }
    }

    public void setMenu(View menu) {
        mMenuHolder.removeAllViews();
        mMenu = menu;
        if (menu != null) {
            if (menu.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) menu.getParent()).removeView(menu);
            }
            addKeepingParams(mMenuHolder, menu);
        }
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalArgumentException("SlidingMenu mode must be LEFT or RIGHT");
        }
        mMode = mode;
        updateMenuLayout();
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        mTouchModeBehind = mode;
    }

    /** Width of the content strip left visible beside the open menu, in pixels. */
    public void setBehindOffset(int offsetPx) {
        mBehindOffset = Math.max(0, offsetPx);
        updateMenuLayout();
    }

    private void updateMenuLayout() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mMode == RIGHT) {
            lp.leftMargin = mBehindOffset;
        } else {
            lp.rightMargin = mBehindOffset;
        }
        mMenuHolder.setLayoutParams(lp);
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    /** The menu on the right-hand side counts as the secondary menu (MainActivity's back key asks this). */
    public boolean isSecondaryMenuShowing() {
        return mShowing && mMode == RIGHT;
    }

    public void toggle() {
        if (mShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        mScrim.setVisibility(View.VISIBLE);
        mMenuHolder.setVisibility(View.VISIBLE);
        slide(true);
    }

    public void showContent() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mScrim.setVisibility(View.GONE);
        mMenuHolder.setVisibility(View.GONE);
        slide(false);
    }

    private void slide(boolean in) {
        int width = getWidth() - mBehindOffset;
        if (width <= 0) {
            return; // not laid out yet: no animation
        }
        float off = mMode == RIGHT ? width : -width;
        TranslateAnimation anim = in
                ? new TranslateAnimation(off, 0f, 0f, 0f)
                : new TranslateAnimation(0f, off, 0f, 0f);
        anim.setDuration(ANIM_MS);
        mMenuHolder.startAnimation(anim);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // touches no child took: follow them too, so a swipe from an empty spot also works
        boolean swiped = trackSwipe(ev);
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN ? mTracking : (swiped || mTracking);
    }

    /** Follows a horizontal swipe; true once it opened or closed the menu. */
    private boolean trackSwipe(MotionEvent ev) {
        int mode = mShowing ? mTouchModeBehind : mTouchModeAbove;
        if (mode == TOUCHMODE_NONE) {
            mTracking = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mShowing || mode == TOUCHMODE_FULLSCREEN) {
                    mTracking = true;
                } else {
                    // margin mode: only from the edge the menu comes from
                    mTracking = mMode == RIGHT ? mDownX >= getWidth() - mEdgeMargin : mDownX <= mEdgeMargin;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    // towards the centre opens, towards the menu's edge closes
                    boolean towardsCentre = mMode == RIGHT ? dx < 0 : dx > 0;
                    mTracking = false;
                    if (!mShowing && towardsCentre) {
                        showMenu();
                        return true;
                    }
                    if (mShowing && !towardsCentre) {
                        showContent();
                        return true;
                    }
                }
                return false;
            default:
                mTracking = false;
                return false;
        }
    }

    /** Adds a child with the layout params it was inflated with, or full size without any. */
    private static void addKeepingParams(FrameLayout parent, View child) {
        android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        parent.addView(child, lp);
    }
}
