/*
 * Lists all orders; the cancel button appears only for status "0", and pressing it cancels the
 * order through send(true, ...).
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

import com.pelratix.habahe.moden.MyOrderBean;

/**
 * 全部订单：未支付（状态 0）的订单可以取消，结果交给 setSuc 设置的回调（各实例共用）。
 */
public class OrderAdapter extends OrderBaseAdapter<MyOrderBean> {
	public interface CancleSuccess extends Done {
	}

	/**
	 * Static, so setSuc called on any instance replaces the callback for all of them.
	 */
	private static CancleSuccess sSuc;

	public OrderAdapter(Context context) {
		super(context, "取消订单");
	}

	public void setSuc(CancleSuccess suc) {
		sSuc = suc;
	}

	@Override
	protected Done getDone() {
		return sSuc;
	}

	@Override
	protected boolean showAction(String status) {
		// Compares the processed status exactly: "0" shows the button, while "1" or "00" does not.
		return "0".equals(status);
	}

	@Override
	protected void onAction(MyOrderBean item) {
		send(true, item);
	}
}
