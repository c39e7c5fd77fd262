/*
 * A ListView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.pelratix.habahe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 在 ScrollView 里显示全部行 */
public class GuoListview extends ListView {

	public GuoListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a measure spec hold the mode, so Integer.MAX_VALUE >> 2 is the
		// largest size that fits. With AT_MOST, the list measures all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
