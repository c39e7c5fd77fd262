/*
 * Shows one store's cart products with a checkbox each, and tracks the choices in a parallel
 * Boolean list. Each tap updates that list, sets this store's flag in the owning StoreAdapter to
 * whether all products are chosen, and asks the store to refresh.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购物车中一个店铺的商品，每个商品一个选择框；选择变化时交给 StoreAdapter。
 */
public class ProductAdapter extends CommitAdapter implements View.OnClickListener {
	/**
	 * Has the same order and length as the product list; StoreAdapter fills it all at once when
	 * the store's box is toggled.
	 */
	private List<Boolean> mSelect;
	private StoreAdapter mStore;
	private int mIndex;

	public ProductAdapter(Context context, List<Product> products, StoreAdapter store, int index) {
		super(context);
		mItems = products;
		// Starts with nothing selected; the product list is assigned directly rather than copied,
		// unlike setItemsAndUpdate.
		mSelect = new ArrayList<Boolean>(Collections.nCopies(products.size(), false));
		mStore = store;
		mIndex = index;
	}

	public List<Boolean> getSelect() {
		return mSelect;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		CheckBox cb = (CheckBox) view.findViewById(R.id.item_check);
		// Made visible only here, so CommitAdapter rows keep the checkbox as the layout sets it.
		cb.setVisibility(View.VISIBLE);
		cb.setChecked(mSelect.get(position));
		cb.setTag(position);
		cb.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		mSelect.set((Integer) v.getTag(), ((CheckBox) v).isChecked());
		// E.g. selections [true, true] mark the store as chosen and one false clears it; an empty
		// list also counts as chosen, because it contains no false.
		mStore.getSelect().set(mIndex, !mSelect.contains(false));
		mStore.changed();
	}
}
