/*
 * Null action, so rows offer only the detail link, with no action button.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

import com.pelratix.habahe.moden.MyOrderBean;

/** 退款的订单，只有详情 */
public class OrderRefuseAdapter extends OrderBaseAdapter<MyOrderBean> {

	public OrderRefuseAdapter(Context context) {
		super(context, null);
	}
}
