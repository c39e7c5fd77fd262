/*
 * Binds sellers into item_row: picture, name, the score star value followed by a score unit, and
 * the address as info.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.ComBaseModen;

/**
 * 商家列表：图片、名称、评分、地址。
 */
public class TravelCatagaryListAdapter extends RowAdapter<ComBaseModen> {

	public TravelCatagaryListAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	@Override
	protected void bind(View view, ComBaseModen item) {
		row(view, item.getPicUrl(), item.getName(), item.getScoreStar() + "分", item.getAddress());
	}
}
