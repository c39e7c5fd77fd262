/*
 * Order list whose action confirms receipt through send(false, ...); setSuccess stores the
 * callback in the inherited per-instance mDone, which the default getDone returns.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

import com.pelratix.habahe.moden.MyOrderBean;

/**
 * 待收货的订单：可以确认收货。
 */
public class OnLineNoShouAdpter extends OrderBaseAdapter<MyOrderBean> {
	public interface SuccessShouHuo extends Done {
	}

	public OnLineNoShouAdpter(Context context) {
		super(context, "确认收货");
	}

	public void setSuccess(SuccessShouHuo success) {
		mDone = success;
	}

	@Override
	protected void onAction(MyOrderBean item) {
		send(false, item);
	}
}
