/*
 * Orders a single product and then pays for it. initData reads the product, quantity, phone and
 * unit price from the extras and shows the total. submit places the order once, keeps the returned
 * orderIds, then runs the inherited pay.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.PayListBean;
import com.pelratix.habahe.utils.Tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * 单个商品下单（ComCommitOdersActivity 传入）后支付
 */
public class PayAliWxActivity extends PayActivity {
	private String number, phone, productId;

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			number = bundle.getString("room_number");
			phone = bundle.getString("phone_number");
			productId = Tools.getSubString(bundle.getString("shoping_id"), ".");
			pay_tv_name.setText(bundle.getString("product_name"));
			pay_tv_count.setText("数量：" + number);
			// Computed with BigDecimal and rounded half-up to two decimals, so 3.335 × 3 = 10.005
			// is shown as 10.01. Price and quantity must be numeric text.
			BigDecimal total = new BigDecimal(bundle.getString("shoping_price")).multiply(new BigDecimal(number));
			pay_tv_total.setText("合计：￥" + total.setScale(2, RoundingMode.HALF_UP));
		}
	}

	/** 先下单（只下一次），再支付 */
	@Override
	protected void submit() {
		// Once an order exists, a later tap only retries payment and does not order again.
		if (orderIds != null) {
			pay();
			return;
		}
		mKeyValues.clear();
		mKeyValues.put("token", Api.getToken());
		mKeyValues.put("productId", productId);
		mKeyValues.put("num", number);
		mKeyValues.put("mobile", phone);
		Api.addProductOrder(mKeyValues, new ResponseListener<JSONObject, PayListBean>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("订单提交失败", false);
			}

			@Override
			public void onResponse(Result<PayListBean> result) {
				PayListBean bean = result.getData(new TypeToken<PayListBean>() {});
				// orderIds is set only on success, so after a failed order the next tap tries to
				// order again.
				if (result.getRet() == 1 && bean != null) {
					orderIds = bean.getOrderIds();
					pay();
				} else {
					Tools.showToast(result.getMsg(), false);
				}
			}
		});
	}
}
