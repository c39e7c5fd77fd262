/*
 * Binds product list rows into item_row through RowAdapter.row, showing image, name, a line that
 * joins the review score and the sales count, and price.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.FoodBean;
import com.pelratix.habahe.utils.Tools;

/**
 * 商品列表：图片、名称、评分和销量、价格。
 */
public class FengWeiFoodAdapter extends RowAdapter<FoodBean> {

	public FengWeiFoodAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	@Override
	protected void bind(View view, FoodBean item) {
		// The sales value goes through Tools.getSubString with "." before it is placed between the
		// sold label and the portion unit.
		row(view, item.getPicUrl(), item.getName(),
				item.getReviewScore() + "分  已售" + Tools.getSubString(item.getSales(), ".") + "份", "￥" + item.getPrice());
	}
}
