/*
 * Base for single-layout lists: getView inflates the layout only when there is no recycled view,
 * then hands the view and its item to the subclass's bind. The helpers row and text serve item_row
 * and hide any part whose content is missing, so reused rows don't keep stale visibility.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.ApplicationData;

/**
 * 用一个条目布局显示列表的适配器：子类在 bind 中填一行。
 */
public abstract class RowAdapter<T> extends TravelBaseAdapter<T> {
	private int mLayout;

	public RowAdapter(Context context, int layout) {
		super(context);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflate only when the list has no view to recycle; attachToRoot false leaves adding the
		// view to the list.
		if (view == null) {
			view = mInflater.inflate(mLayout, parent, false);
		}
		// bind runs for every position, so it must set every field it uses.
		bind(view, getItem(position));
		return view;
	}

	protected abstract void bind(View view, T item);

	/** item_row 的一行：图片（没有地址时隐藏）、标题、文字、信息 */
	protected static void row(View view, String img, String title, CharSequence text, CharSequence info) {
		NetworkImageView iv = (NetworkImageView) view.findViewById(R.id.item_img);
		// Only null hides the image; an empty string keeps it visible.
		iv.setVisibility(img == null ? View.GONE : View.VISIBLE);
		ApplicationData.globalContext.setImageView(iv, img);
		text(view, R.id.item_title, title);
		text(view, R.id.item_text, text);
		text(view, R.id.item_info, info);
	}

	/** 设置文字，空时隐藏 */
	protected static void text(View view, int id, CharSequence s) {
		TextView tv = (TextView) view.findViewById(id);
		tv.setText(s);
		// Null or empty hides the view, and visibility is set every time because views are reused.
		tv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
