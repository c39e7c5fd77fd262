/*
 * Lists column names in the platform's one-line list layout, and tints the row at the current
 * index with the bar color.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.ColumnsModen;
import com.pelratix.habahe.utils.Tools;

/**
 * 走进的栏目：选中的一行有底色。
 */
public class GoKongAdapter extends RowAdapter<ColumnsModen> {
	/**
	 * Position of the highlighted row, 0 by default, so the first row is highlighted until
	 * setCurIndex is called; setCurIndex does not refresh the list, so the change shows only when
	 * getView next runs for the rows.
	 */
	private int mCurIndex;

	public GoKongAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setCurIndex(int index) {
		mCurIndex = index;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		// Runs after bind for every position, recycled views included, and passes whether this
		// position is the current one.
		Tools.setViewBackGround(mContext, view, mContext.getResources().getColor(R.color.bar), position == mCurIndex);
		return view;
	}

	@Override
	protected void bind(View view, ColumnsModen item) {
		((TextView) view).setText(item.getName());
	}
}
