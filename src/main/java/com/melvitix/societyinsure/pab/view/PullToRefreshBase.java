/*
 * The subclass view sits in a FrameLayout that takes all free height, above a 44dp footer text.
 * onInterceptTouchEvent watches each gesture until a vertical move past the touch slop starts at
 * an edge the subclass reports as ready. From then on, onTouchEvent halves the finger travel into
 * a pull distance and drives the header (via onPullDown) or the footer. A release past the
 * threshold calls startRefresh, and mRefreshing then blocks all dragging until onRefreshComplete
 * is called.
 */
package com.melvitix.societyinsure.pab.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载更多控件的基类:一个竖直的LinearLayout,里面是可刷新的控件(子类创建),
 * 底部是一行"上拉加载更多"的状态文字。
 * <ul>
 * <li>控件已在顶部时往下拉,超过阈值松手:getRefreshType()为1(下拉刷新),回调onRefresh;</li>
 * <li>控件已到底部时往上拉超过阈值,或子类发现滚动到了底部:getRefreshType()为2(上拉加载更多),回调onRefresh;</li>
 * <li>onRefreshComplete()收起提示,回到初始状态。getRefreshType()保留最近一次的类型(还没刷新过时为0)。</li>
 * </ul>
 * 下拉时的提示由子类显示(ListView放在列表头里),见{@link #onPullDown}等。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 下拉刷新 */
	public static final int REFRESH_TYPE_PULL_DOWN = 1;
	/** 上拉加载更多 */
	public static final int REFRESH_TYPE_PULL_UP = 2;

	/** 手指移动距离折半后作为拉出的距离 */
	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private TextView mFooterText;

	private OnRefreshListener mOnRefreshListener;
	private int mRefreshType = 0;
	private boolean mRefreshing = false;

	/**
	 * mThreshold is 60dp in pixels and is compared with the halved distance. At density 2 that
	 * means 120px of pull, or 240px of finger travel.
	 */
	private final int mTouchSlop;
	private final int mThreshold;
	private float mInitialX;
	private float mInitialY;
	private boolean mBeingDragged = false;
	/** 正在拖动的方向:REFRESH_TYPE_PULL_DOWN / REFRESH_TYPE_PULL_UP */
	private int mDragType = 0;
	/**
	 * Current pull in pixels after FRICTION; reset to 0 on release and by onRefreshComplete.
	 */
	private int mPullDistance = 0;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = dp(context, 60);

		// Called from this constructor, before any subclass constructor body or field initializer
		// runs. Subclass fields set in createRefreshableView must therefore have no initializers,
		// or those would overwrite them afterwards.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterText.setTextColor(Color.GRAY);
		mFooterText.setText("上拉加载更多");
		mFooterText.setVisibility(View.GONE);
		addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 44)));
	}

	static int dp(Context context, int dp) {
		// Rounds to the nearest pixel: 60dp at density 2.625 is 157.5, plus 0.5 truncates to 158.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 创建可刷新的控件,attrs是本控件在布局里的属性(如分割线) */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 控件是否已在顶部,可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 控件是否已到底部(且有数据),可以上拉 */
	protected abstract boolean isReadyForPullUp();

	/** 下拉了distance像素;overThreshold为true表示松手即刷新 */
	protected abstract void onPullDown(int distance, boolean overThreshold);

	/** 开始下拉刷新,显示"正在刷新" */
	protected abstract void onRefreshingDown();

	/** 收起下拉提示 */
	protected abstract void onResetDown();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 1 = 下拉刷新,2 = 上拉加载更多;还没有刷新过时为0 */
	public int getRefreshType() {
		return mRefreshType;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新/加载结束,收起提示 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mBeingDragged = false;
		mPullDistance = 0;
		// mRefreshType is left unchanged, so the listener can still read which kind of refresh
		// just finished.
		onResetDown();
		mFooterText.setText("上拉加载更多");
		mFooterText.setVisibility(View.GONE);
	}

	/** 开始一次刷新(type为1或2)并回调onRefresh;正在刷新时忽略 */
	protected void startRefresh(int type) {
		// Prevents a second start, e.g. the list's idle-at-bottom check firing while a pull-down
		// refresh is running.
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mRefreshType = type;
		if (type == REFRESH_TYPE_PULL_DOWN) {
			onRefreshingDown();
		} else {
			mFooterText.setText("正在加载...");
			mFooterText.setVisibility(View.VISIBLE);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		} else {
			// Without a listener nothing would ever end the refresh, so it is completed at once.
			onRefreshComplete();
		}
	}

	/** 空数据时显示的View,盖在可刷新控件上面 */
	protected void addEmptyView(View emptyView) {
		// Added after the refreshable view, so it is drawn on top of it; a view that already has a
		// parent is ignored.
		if (emptyView != null && emptyView.getParent() == null) {
			mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mBeingDragged = false;
			mDragType = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				float dy = ev.getY() - mInitialY;
				float dx = ev.getX() - mInitialX;
				// Vertical travel must exceed horizontal, so sideways swipes stay with the child.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					if (dy > 0 && isReadyForPullDown()) {
						mDragType = REFRESH_TYPE_PULL_DOWN;
						mBeingDragged = true;
					} else if (dy < 0 && isReadyForPullUp()) {
						mDragType = REFRESH_TYPE_PULL_UP;
						mBeingDragged = true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the child and routes it to
		// onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 子控件没有接收(例如空列表),只有能拉的时候才跟踪
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mBeingDragged = false;
			// The return value decides whether later MOVE and UP events keep arriving here; false
			// leaves the gesture to the parent.
			return isReadyForPullDown() || isReadyForPullUp();
		case MotionEvent.ACTION_MOVE: {
			float dy = ev.getY() - mInitialY;
			if (!mBeingDragged) {
				if (Math.abs(dy) <= mTouchSlop) {
					return true;
				}
				if (dy > 0 && isReadyForPullDown()) {
					mDragType = REFRESH_TYPE_PULL_DOWN;
				} else if (dy < 0 && isReadyForPullUp()) {
					mDragType = REFRESH_TYPE_PULL_UP;
				} else {
					return false;
				}
				mBeingDragged = true;
			}
			if (mDragType == REFRESH_TYPE_PULL_DOWN) {
				// Clamped at 0, so moving back past the start point shrinks the pull to nothing
				// rather than going negative. For example, 150px of travel gives 75.
				mPullDistance = (int) (Math.max(0, dy) / FRICTION);
				onPullDown(mPullDistance, mPullDistance >= mThreshold);
			} else {
				mPullDistance = (int) (Math.max(0, -dy) / FRICTION);
				mFooterText.setVisibility(mPullDistance > 0 ? View.VISIBLE : View.GONE);
				mFooterText.setText(mPullDistance >= mThreshold ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// CANCEL never triggers a refresh; only an UP with the pull at or past mThreshold
				// does. Any other release resets the header and footer through onRefreshComplete.
				boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && mPullDistance >= mThreshold;
				int type = mDragType;
				mPullDistance = 0;
				if (trigger) {
					startRefresh(type);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		default:
			// Other actions, such as a second pointer going down, are consumed only while
			// dragging.
			return mBeingDragged;
		}
	}
}
