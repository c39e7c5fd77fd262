/*
 * Shows seller products as item_row rows with name and price only, and forwards a click on a whole
 * row to the registered PublicParentInterBack.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.ComProduct;

/**
 * 商家的商品：名称和价格，点一行交给 PublicParentInterBack。
 */
public class OnlinePlayAdapter extends RowAdapter<ComProduct> implements View.OnClickListener {
	private PublicParentInterBack mBack;

	public OnlinePlayAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	public void setInterFace(PublicParentInterBack back) {
		mBack = back;
	}

	@Override
	protected void bind(View view, ComProduct item) {
		// The null image hides the picture view, and the null text hides the middle line.
		row(view, null, item.getName(), null, "￥" + item.getPrice());
		// The item rides on the view's tag, so the shared onClick can hand it back without looking
		// up a position.
		view.setTag(item);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that come before setInterFace is called are ignored.
		if (mBack != null) {
			mBack.onBackActivity(v, v.getTag());
		}
	}
}
