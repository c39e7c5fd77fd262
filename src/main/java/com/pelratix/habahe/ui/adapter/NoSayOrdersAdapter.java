/*
 * Order list whose action button shows for every row, because showAction is not overridden.
 * Pressing it opens GoToPingJiaActivity with the item's unReviewId, image and name in a bundle,
 * under keys the receiving screen must read by the same names.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import com.pelratix.habahe.moden.NoSayOrdersBean;
import com.pelratix.habahe.ui.activity.GoToPingJiaActivity;
import com.pelratix.habahe.utils.Tools;

/**
 * 待评价的商品：“评价”打开评价界面。
 */
public class NoSayOrdersAdapter extends OrderBaseAdapter<NoSayOrdersBean> {

	public NoSayOrdersAdapter(Context context) {
		super(context, "评价");
	}

	@Override
	protected void onAction(NoSayOrdersBean item) {
		Bundle bundle = new Bundle();
		bundle.putString("unReviewId", item.getUnReviewId());
		bundle.putString("img", item.getImg());
		bundle.putString("name", item.getName());
		Tools.intentClass(mContext, GoToPingJiaActivity.class, bundle);
	}
}
