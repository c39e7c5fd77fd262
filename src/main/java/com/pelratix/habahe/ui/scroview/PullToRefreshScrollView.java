/*
 * A pull-to-refresh layout whose content is a plain ScrollView.
 */
package com.pelratix.habahe.ui.scroview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	/** XML 里的子布局放进内部的 ScrollView */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children inflated from XML land inside the ScrollView, and the given index is dropped.
		// The header is not affected, because the base constructor adds it through super.addView.
		mRefreshableView.addView(child, params);
	}
}
