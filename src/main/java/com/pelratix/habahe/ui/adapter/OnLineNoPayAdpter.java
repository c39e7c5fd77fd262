/*
 * Order list whose action cancels the order through send(true, ...) and reports the result to a
 * single static callback.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

import com.pelratix.habahe.moden.MyOrderBean;

/**
 * 未支付的订单：可以取消，结果交给 setQxo 设置的回调。
 */
public class OnLineNoPayAdpter extends OrderBaseAdapter<MyOrderBean> {
	public interface quXiaoOrder extends Done {
	}

	/**
	 * Static, so every instance reports to whichever callback setQxo registered last; getDone
	 * returns it in place of the instance's mDone.
	 */
	private static quXiaoOrder sQxo;

	public OnLineNoPayAdpter(Context context) {
		super(context, "取消订单");
	}

	public static void setQxo(quXiaoOrder qxo) {
		sQxo = qxo;
	}

	@Override
	protected Done getDone() {
		return sQxo;
	}

	@Override
	protected void onAction(MyOrderBean item) {
		send(true, item);
	}
}
