/*
 * A pull-to-refresh header revealed by growing its inner content height from 0 up to the height
 * set in its layout. setState picks one of three labels, adds the last-updated text on a second
 * line when there is one, and shows the progress bar only while loading. show sets any text
 * directly. The label setters only store text, so new labels appear at the next setState call.
 */
package com.pelratix.habahe.ui.scroview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelratix.habahe.R;

/**
 * 下拉头，也用作 XListView 的头和尾；可见高度 0 到 mFullHeight
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	/**
	 * Read once from the inflated layout's height, before anything changes it. The owners use it
	 * as the drag threshold for "release to refresh" and as the height held while loading.
	 */
	public final int mFullHeight;
	private final View mContent;
	private final TextView mText;
	private final ProgressBar mBar;
	private CharSequence mPull = "下拉刷新", mRelease = "松开刷新", mRefreshing = "正在加载", mUpdated;

	public LoadingLayout(Context context) {
		super(context);
		inflate(context, R.layout.pull_to_refresh_header, this);
		// The inflated root becomes this view's first child, and its height, not this
		// LinearLayout's, is what gets changed.
		mContent = getChildAt(0);
		mFullHeight = mContent.getLayoutParams().height;
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		setState(0);
	}

	public int getVisibleHeight() {
		return mContent.getLayoutParams().height;
	}

	public void setVisibleHeight(int height) {
		// A negative value, as when a drag moves back up, is clamped to 0 so the content is simply
		// hidden.
		mContent.getLayoutParams().height = Math.max(height, 0);
		mContent.requestLayout();
	}

	/** 0 下拉刷新，1 松开刷新，2 正在加载 */
	public void setState(int state) {
		// Any state other than 1 or 2 falls back to the pull label. For example, state 1 with an
		// updated label L shows "松开刷新", a line break, then L.
		CharSequence label = state == 2 ? mRefreshing : state == 1 ? mRelease : mPull;
		show(mUpdated == null ? label : label + "\n" + mUpdated, state == 2);
	}

	public void show(CharSequence text, boolean loading) {
		mText.setText(text);
		mBar.setVisibility(loading ? VISIBLE : GONE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mText.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Only stored here; the next setState shows it under the label, and null removes that
		// line.
		mUpdated = label;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mBar.setIndeterminateDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPull = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshing = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mRelease = releaseLabel;
	}
}
