/*
 * Base adapter that holds a context, an inflater and an item list, and supplies count, item lookup
 * and position-based ids.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：setItemsAndUpdate 复制数据并刷新。
 */
public abstract class TravelBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Subclasses may assign this directly, and setItemsAndUpdate replaces it with a copy.
	 */
	protected List<T> mItems = new ArrayList<T>();

	public TravelBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setItemsAndUpdate(List<T> items) {
		// Because of the copy, later changes to the caller's list don't show until the next call.
		mItems = new ArrayList<T>(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they don't stay stable when the data changes.
		return position;
	}
}
