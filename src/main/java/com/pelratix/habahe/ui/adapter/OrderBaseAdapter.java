/*
 * Base for order lists. It binds item_order rows with serial, status label, product line and
 * total, and routes taps on two buttons through one listener. The detail button opens
 * OrdersCatagaryActivity with the order id. The action button calls onAction, and it shows only
 * when an action label exists and showAction allows it. Subclasses that act call send, which posts
 * either a cancel or a receipt confirmation with the token and reports the backend return code to
 * getDone().
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.MyOrderBean;
import com.pelratix.habahe.ui.activity.OrdersCatagaryActivity;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单列表的共用部分：编号、状态、商品、时间、总价，“详情”打开订单详情；
 * action 不为 null 时有一个操作按钮，点击调用 onAction。
 */
public class OrderBaseAdapter<T extends MyOrderBean> extends RowAdapter<T> implements View.OnClickListener {
	/** 操作的结果：ret 为后台的返回码 */
	public interface Done {
		/**
		 * Called from the network response with the ret value from Result; it is not called when
		 * the request fails.
		 */
		void success(int ret);
	}

	private String mAction;
	/**
	 * Per-instance callback that the default getDone returns; subclasses with static callbacks
	 * bypass it.
	 */
	protected Done mDone;

	public OrderBaseAdapter(Context context, String action) {
		super(context, R.layout.item_order);
		mAction = action;
	}

	@Override
	protected void bind(View view, T item) {
		String status = Tools.getSubString(item.getOrderStatus(), ".");
		text(view, R.id.item_order_sn, "订单编号：" + item.getOrderSn());
		// The status must parse as an int inside the order_status array, e.g. "2" picks the third
		// label; any other value throws while binding.
		text(view, R.id.item_order_status, mContext.getResources().getStringArray(R.array.order_status)[Integer.parseInt(status)]);
		row(view, item.getImg(), item.getName(), item.getCreateTime(), "合计：￥" + item.getTotalPrice());
		// Passing null hides the button through text's empty check, and a recycled row is reset to
		// the right state either way.
		text(view, R.id.item_order_action, mAction != null && showAction(status) ? mAction : null);
		// Tags and listeners are set again on every bind, so a recycled row never acts on the item
		// it showed before.
		view.findViewById(R.id.item_order_action).setTag(item);
		view.findViewById(R.id.item_order_action).setOnClickListener(this);
		view.findViewById(R.id.item_order_detail).setTag(item);
		view.findViewById(R.id.item_order_detail).setOnClickListener(this);
	}

	/** 这个状态（已去掉小数）的订单是否有操作按钮 */
	protected boolean showAction(String status) {
		return true;
	}

	protected void onAction(T item) {
	}

	protected Done getDone() {
		return mDone;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// Both buttons carry the row's item as their tag, so the cast holds for either view.
		T item = (T) v.getTag();
		// Any other view with this listener, which here means the detail button, opens the detail
		// page.
		if (v.getId() == R.id.item_order_action) {
			onAction(item);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("orderId", item.getId());
			Tools.intentClass(mContext, OrdersCatagaryActivity.class, bundle);
		}
	}

	/** 取消订单（cancel 为 true）或确认收货，返回码交给 getDone() */
	protected void send(boolean cancel, T item) {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("token", Api.getToken());
		// The order id is sent after passing through getSubString with ".".
		keyValues.put("orderId", Tools.getSubString(item.getId(), "."));
		ResponseListener<JSONObject, Object> listener = new ResponseListener<JSONObject, Object>() {
			@Override
			public void onResponse(Result<Object> response) {
				Tools.showToast(response.getMsg(), false);
				// getDone is read again when the response arrives, so a callback set after send
				// was called still receives the code.
				if (getDone() != null) {
					getDone().success(response.getRet());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only shows a toast, and the callback is not told.
				Tools.showToast(Tools.getString(R.string.noWifi), false);
			}
		};
		if (cancel) {
			Api.cancelOrder(keyValues, listener);
		} else {
			Api.confirmReceipt(keyValues, listener);
		}
	}
}
