/*
 * Passes a null action, so rows show only the detail link and never an action button.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

import com.pelratix.habahe.moden.MyOrderBean;

/** 未消费的订单，只有详情 */
public class NoXiaoFeiAdapter extends OrderBaseAdapter<MyOrderBean> {

	public NoXiaoFeiAdapter(Context context) {
		super(context, null);
	}
}
