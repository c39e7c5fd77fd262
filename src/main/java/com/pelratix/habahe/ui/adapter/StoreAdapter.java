/*
 * Shows each cart store with a checkbox and its products, which are drawn by the ProductAdapter at
 * the same index in pAdapterList. Store and product selections feed each other. Toggling a store
 * fills its products' flags, and a product toggle sets the store's flag. Both paths end in
 * changed, which updates the host activity's select-all box and total and then redraws.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.Store;
import com.pelratix.habahe.ui.activity.ShoppingBusCatagoryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购物车的店铺：店铺选择框和它的商品（pAdapterList 中同一下标的 ProductAdapter）。
 */
public class StoreAdapter extends TravelBaseAdapter<Store> implements View.OnClickListener {
	public List<ProductAdapter> pAdapterList = new ArrayList<ProductAdapter>();
	/**
	 * Starts empty, so callers must add one flag per store before the list draws, since getView
	 * reads mSelect.get(position).
	 */
	private List<Boolean> mSelect = new ArrayList<Boolean>();
	private ShoppingBusCatagoryActivity mActivity;

	public StoreAdapter(Context context, List<Store> list) {
		super(context);
		mItems = list;
		// The context must be a ShoppingBusCatagoryActivity, or this cast throws.
		mActivity = (ShoppingBusCatagoryActivity) context;
	}

	public List<Boolean> getSelect() {
		return mSelect;
	}

	public ProductAdapter getPAdapter(int index) {
		return pAdapterList.get(index);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.item_store, parent, false);
		}
		CheckBox cb = (CheckBox) view.findViewById(R.id.item_check);
		cb.setText(getItem(position).getShopName());
		cb.setChecked(mSelect.get(position));
		cb.setTag(position);
		cb.setOnClickListener(this);
		LinearLayout goods = (LinearLayout) view.findViewById(R.id.item_goods);
		// Cleared first, because a recycled row still holds the previous store's product views.
		goods.removeAllViews();
		ProductAdapter pAdapter = getPAdapter(position);
		for (int i = 0; i < pAdapter.getCount(); i++) {
			// Product rows are built fresh on each call, because null is passed as the view to
			// reuse.
			goods.addView(pAdapter.getView(i, null, goods));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		boolean checked = ((CheckBox) v).isChecked();
		mSelect.set(index, checked);
		// Toggling a store sets every one of its products to the same state.
		Collections.fill(getPAdapter(index).getSelect(), checked);
		changed();
	}

	/** 选择变化后：更新全选和总价，重画 */
	void changed() {
		// Select-all is on only when no store flag is false; an empty list counts as all selected.
		mActivity.checkAll(!mSelect.contains(false));
		mActivity.updateAmount();
		notifyDataSetChanged();
	}
}
