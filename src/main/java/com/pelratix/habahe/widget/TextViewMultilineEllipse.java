/*
 * A TextView that, when collapsed, cuts its text at mMaxLines lines and ends the last shown line
 * with an ellipsis string and a "more" string. expand and collapse switch between the two modes
 * and trigger a relayout. onMeasure computes the cut from the width the parent offers, using
 * StaticLayout to find line breaks and Paint.breakText to shorten the last line. mText keeps the
 * full text, so the view can switch back and forth.
 */
package com.pelratix.habahe.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 收起时最多显示 N 行，末尾加省略号和 "更多" 文字；展开时显示全部
 */
public class TextViewMultilineEllipse extends TextView {

	private String mText = "", mEllipsis = "", mEllipsisMore = "";
	private int mMaxLines = Integer.MAX_VALUE;
	private boolean mExpanded;

	public TextViewMultilineEllipse(Context context) {
		super(context);
	}

	public void setEllipsis(String ellipsis) {
		mEllipsis = ellipsis;
	}

	public void setEllipsisMore(String ellipsisMore) {
		mEllipsisMore = ellipsisMore;
	}

	/** 收起时的行数 */
	@Override
	public void setMaxLines(int maxLines) {
		mMaxLines = maxLines;
		requestLayout();
	}

	public void setText(String text) {
		// Also passes the full text to the base view, which shows it until the next measure cuts
		// it.
		mText = text == null ? "" : text;
		super.setText(mText);
	}

	/** 单位是像素 */
	@Override
	public void setTextSize(float size) {
		// The size is taken as pixels, not the sp unit the base one-argument setTextSize uses.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public boolean getIsExpanded() {
		return mExpanded;
	}

	public void expand() {
		mExpanded = true;
		requestLayout();
	}

	public void collapse() {
		mExpanded = false;
		requestLayout();
	}

	/** true：文字在 N 行内能显示完，不需要展开 */
	public boolean isMore(String text) {
		// Before layout the width is 0, so the screen width is used instead, which leaves out any
		// margins around the view.
		int textWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return lines(text == null ? "" : text, textWidth - getCompoundPaddingLeft() - getCompoundPaddingRight())
				.getLineCount() <= mMaxLines;
	}

	private StaticLayout lines(String text, int width) {
		return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
		String show = mText;
		// Skipped when expanded, or when the offered width leaves no room for text, so the full
		// text is shown.
		if (!mExpanded && textWidth > 0) {
			StaticLayout layout = lines(mText, textWidth);
			if (layout.getLineCount() > mMaxLines) {
				// 第 N 行截短到能放下省略号和 "更多"
				String tail = mEllipsis + mEllipsisMore;
				// Line indices start at 0, so mMaxLines - 1 is the last line kept: with 3 lines,
				// the third line is the one shortened.
				int lastLineStart = layout.getLineStart(mMaxLines - 1);
				// Newlines are dropped so a line ending in a hard break does not push the tail
				// onto a new line.
				String last = mText.substring(lastLineStart, layout.getLineEnd(mMaxLines - 1)).replace("\n", "");
				// Counts how many leading characters fit in the width left after the tail: with
				// 300 px of text width and a 60 px tail, characters up to 240 px are kept.
				int fitCount = getPaint().breakText(last, true, textWidth - getPaint().measureText(tail), null);
				show = mText.substring(0, lastLineStart) + last.substring(0, fitCount) + tail;
			}
		}
		// Sets the text only when it changed, so repeated measure passes do not keep requesting
		// layout.
		if (!show.contentEquals(getText())) {
			super.setText(show);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
