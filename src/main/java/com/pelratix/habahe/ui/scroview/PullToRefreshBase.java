/*
 * A vertical LinearLayout that puts a LoadingLayout above a view created by the subclass and turns
 * a downward drag, started while that view is at its top, into a refresh. onInterceptTouchEvent
 * records the start y and takes over the gesture once it passes the touch slop. onTouchEvent then
 * sizes the header to half the drag distance. On release past the header's full height, it enters
 * refreshing and calls onPullDownToRefresh. While refreshing or DISABLED, touches are not handled
 * until the owner calls onRefreshComplete.
 */
package com.pelratix.habahe.ui.scroview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新：上面是下拉头，下面是可刷新的视图
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only two modes exist, and this class only ever calls onPullDownToRefresh, never
	 * onPullUpToRefresh.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private final LoadingLayout mHeader;
	/**
	 * The minimum drag in pixels before a move counts as a pull.
	 */
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mStartY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context);
		mHeader.setVisibleHeight(0);
		// Index -1 appends the view. Calling super goes around any addView override, such as the
		// one in PullToRefreshScrollView that sends children into the inner ScrollView.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Runs inside the constructor, so a subclass's override executes before that subclass's
		// own fields are initialised.
		mRefreshableView = createRefreshableView(context);
		// Height 0 with weight 1 makes the content fill whatever space the header leaves.
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * The owner must call this when its refresh ends; until then mRefreshing stays true and every
	 * touch is passed through.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setState(0);
		mHeader.setVisibleHeight(0);
	}

	/** 内容回到 (x, y) */
	@Override
	public void scrollTo(int x, int y) {
		// Scrolls the inner view, not this layout, so the header stays in place.
		mRefreshableView.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mStartY = ev.getY();
		}
		// 内容在顶部时向下拖动才拦截
		return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mStartY > mTouchSlop
				&& !mRefreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		// Half the finger's travel, so a 1000 px drag reveals 500 px of header.
		int h = (int) (ev.getY() - mStartY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mHeader.setVisibleHeight(h);
			mHeader.setState(h > mHeader.mFullHeight ? 1 : 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a full height of 120 px, a release after 300 px of travel gives 150 and starts
			// a refresh, while 200 px gives 100 and collapses the header. Without a listener, the
			// header always collapses.
			if (h > mHeader.mFullHeight && mListener != null) {
				mRefreshing = true;
				mHeader.setState(2);
				mHeader.setVisibleHeight(mHeader.mFullHeight);
				mListener.onPullDownToRefresh(this);
			} else {
				mHeader.setVisibleHeight(0);
			}
			return true;
		}
		return false;
	}
}
