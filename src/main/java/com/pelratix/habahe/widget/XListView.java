/*
 * A ListView with a LoadingLayout as a non-selectable header row for pull-to-refresh and another
 * as the footer row for load-more. Dragging down while the first row is visible grows the header
 * by half the finger's travel. Lifting past the header's full height sets mPullRefreshing and
 * calls onRefresh, and the owner ends this with stopRefresh. Loading more starts from a footer tap
 * or when scrolling stops with the last row visible, only after setPullLoadEnable(true) and never
 * during a refresh. setPullLoadEnable also ends a load in progress.
 */
package com.pelratix.habahe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelratix.habahe.ui.scroview.LoadingLayout;

/**
 * 列表：位置 0 是下拉刷新的头，最后是加载更多的尾
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LoadingLayout mHeader, mFooter;
	private IXListViewListener mListener;
	/**
	 * mPullRefreshing and mPullLoading stop a second request from starting while one runs, and
	 * mLoadEnable says whether more pages are available.
	 */
	private boolean mPullRefreshing, mPullLoading, mLoadEnable;
	/**
	 * -1 means no drag has started, so a move without a preceding DOWN counts as zero distance.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new LoadingLayout(context);
		mHeader.setVisibleHeight(0);
		mFooter = new LoadingLayout(context);
		// The footer stays hidden at height 0 until setPullLoadEnable is first called.
		mFooter.setVisibleHeight(0);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Passing false for selectable keeps the header and footer rows out of item selection and
		// item clicks.
		addHeaderView(mHeader, null, false);
		addFooterView(mFooter, null, false);
		setOnScrollListener(this);
	}

	/**
	 * This is where the listener gets attached; until it is called, refresh and load-more never
	 * reach the owner.
	 */
	public void init(ListAdapter adapter, IXListViewListener listener, OnItemClickListener itemClickListener) {
		setAdapter(adapter);
		mListener = listener;
		setOnItemClickListener(itemClickListener);
	}

	public boolean ismPullRefreshing() {
		return mPullRefreshing;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeader.setState(0);
		mHeader.setVisibleHeight(0);
	}

	/** 结束加载并显示尾：true 查看更多（可加载），false 没有更多了 */
	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mPullLoading = false;
		// Shows the footer at full height with one of two texts, and the progress bar is hidden
		// either way.
		mFooter.setVisibleHeight(mFooter.mFullHeight);
		mFooter.show(enable ? "查看更多" : "没有更多了", false);
	}

	private void startLoadMore() {
		if (mLoadEnable && !mPullLoading && !mPullRefreshing && mListener != null) {
			mPullLoading = true;
			mFooter.show("正在加载", true);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header's current height is read at each event, so each move adds to it rather than
		// recomputing from a start point.
		int h = mHeader.getVisibleHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Uses raw screen y, so list scrolling does not change the measured distance: a 40 px
			// move adds 20 px of header.
			float dy = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部下拉：拉出头
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
				h += (int) (dy / 2);
				mHeader.setVisibleHeight(h);
				mHeader.setState(h > mHeader.mFullHeight ? 1 : 0);
			}
			break;
		// Covers UP, CANCEL and any other action. With a full height of 120 px, a 150 px header
		// starts a refresh and snaps back to 120, while a 100 px header collapses to 0.
		default:
			mLastY = -1;
			if (!mPullRefreshing && h > mHeader.mFullHeight && mListener != null) {
				mPullRefreshing = true;
				mHeader.setState(2);
				mHeader.setVisibleHeight(mHeader.mFullHeight);
				mListener.onRefresh();
			} else if (!mPullRefreshing) {
				mHeader.setVisibleHeight(0);
			}
		}
		// The list still gets every event, so it scrolls normally alongside the header drag.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到底部
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
