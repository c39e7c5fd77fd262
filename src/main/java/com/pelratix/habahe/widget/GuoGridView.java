/*
 * A GridView that measures tall enough to show every cell, for use inside a scrolling parent.
 */
package com.pelratix.habahe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 在 ScrollView 里显示全部格子 */
public class GuoGridView extends GridView {

	public GuoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Swaps the parent's height limit for AT_MOST with the largest size the spec can hold, so
		// the grid takes the full height of all its rows instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
