/*
 * For each gesture, it decides whether ancestors may intercept touches. It blocks them on DOWN.
 * After the first move past the touch slop, it keeps blocking for horizontal drags and releases
 * for vertical ones. It also pauses the handler's autoplay on DOWN and reschedules it on release.
 */
package com.melvitix.societyinsure.pab.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 首页广告轮播的ViewPager。它放在外层页卡(LazyViewPager)和ScrollView里面:
 * 横向拖动时不让父控件拦截,保证拖的是广告图;纵向拖动仍交给父控件滚动。
 * 按下时发消息0给轮播handler(停止自动播放),抬起/取消时重新排一条5秒后的消息1(继续自动播放),
 * 消息号与MainActivity.handler_homepage一致。
 */
public class MyScrollViewPager extends ViewPager {

	/** handler_homepage的消息:0 停止轮播,1 播放下一张 */
	private static final int MSG_STOP = 0;
	private static final int MSG_NEXT = 1;
	/** 与MainActivity里轮播间隔一致 */
	private static final long NEXT_DELAY = 5000;

	private Handler mHandler;
	private float mDownX;
	private float mDownY;
	private boolean mDecided;
	private final int mTouchSlop;

	public MyScrollViewPager(Context context) {
		this(context, null);
	}

	public MyScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDecided = false;
			// 先不让父控件拦截,等看清拖动方向再决定
			getParent().requestDisallowInterceptTouchEvent(true);
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_STOP);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDecided) {
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				if (dx > mTouchSlop || dy > mTouchSlop) {
					mDecided = true;
					// 横向拖动留给自己,纵向交还父控件(ScrollView)
					getParent().requestDisallowInterceptTouchEvent(dx >= dy);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			if (mHandler != null) {
				// Removing first leaves exactly one pending MSG_NEXT, however many taps came
				// before.
				mHandler.removeMessages(MSG_NEXT);
				mHandler.sendEmptyMessageDelayed(MSG_NEXT, NEXT_DELAY);
			}
			break;
		default:
			break;
		}
		// Always forwards the event, so ViewPager still runs its own paging on the gesture.
		return super.dispatchTouchEvent(ev);
	}
}
