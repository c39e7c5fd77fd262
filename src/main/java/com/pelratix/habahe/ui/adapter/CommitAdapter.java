/*
 * Fills each item_row with a checkout product's image, its name, its quantity after a
 * multiplication sign, and its price after a yuan sign.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.Product;

/**
 * 结算的商品：图片、名称、数量、价格。
 */
public class CommitAdapter extends RowAdapter<Product> {

	public CommitAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	@Override
	protected void bind(View view, Product item) {
		row(view, item.getImg(), item.getName(), "×" + item.getQuantity(), "￥" + item.getPrice());
	}
}
