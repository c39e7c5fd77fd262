package com.pelratix.habahe.ui.adapter;

import android.content.Context;

import com.pelratix.habahe.moden.MyOrderBean;

/**
 * 全部订单：未支付（状态 0）的订单可以取消。
 */
public class OrderAdapter extends OrderBaseAdapter<MyOrderBean> {
	public interface CancleSuccess extends Done {
	}

	public OrderAdapter(Context context) {
		super(context, "取消订单");
	}

	public void setSuc(CancleSuccess suc) {
		mDone = suc;
	}

	@Override
	protected boolean showAction(String status) {
		return "0".equals(status);
	}

	@Override
	protected void onAction(MyOrderBean item) {
		send(true, item);
	}
}
