/*
 * Pays for orders that already exist. initData reads a PayListBean extra for the order ids and the
 * total. Once a token exists, the pay button calls submit, which here goes straight to pay. pay
 * sends the token and orderIds to Api.payOrder. ret 1 closes the screen; any other ret shows the
 * server's message in pay_tv_msg and as a toast. Subclasses override initData and submit to create
 * the order first and then reuse pay, which is why these fields are protected.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.PayListBean;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付订单（payListBean）；支付由后台答复，未支付时显示其提示
 */
public class PayActivity extends BaseActivity {
	private View title_back_iv;
	protected TextView title_tv_name, pay_tv_name, pay_tv_count, pay_tv_total, pay_tv_msg, pay_bt_pay;
	// 要支付的订单号，逗号分隔
	protected String orderIds;
	protected Map<String, String> mKeyValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("支付");
		pay_tv_name = (TextView) findViewById(R.id.pay_tv_name);
		pay_tv_count = (TextView) findViewById(R.id.pay_tv_count);
		pay_tv_total = (TextView) findViewById(R.id.pay_tv_total);
		pay_tv_msg = (TextView) findViewById(R.id.pay_tv_msg);
		pay_bt_pay = (TextView) findViewById(R.id.pay_bt_pay);
	}

	@Override
	protected void initData() {
		// Hidden only here; a subclass that overrides initData without calling super keeps the
		// quantity row visible.
		pay_tv_count.setVisibility(View.GONE);
		PayListBean bean = (PayListBean) getIntent().getSerializableExtra("payListBean");
		// Without the extra, the labels keep their layout text and orderIds stays null.
		if (bean != null) {
			orderIds = bean.getOrderIds();
			pay_tv_name.setText("订单号：" + orderIds);
			pay_tv_total.setText("合计：￥" + bean.getTotalPayment());
		}
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		pay_bt_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.pay_bt_pay:
			// Login is checked before submit, so neither ordering nor payment runs without a
			// token.
			if (Tools.isEmpty(Api.getToken())) {
				Tools.intentClass(this, NoLoginActivity.class, null);
			} else {
				submit();
			}
			break;
		}
	}

	/**
	 * Hook for subclasses; the orders already exist here, so payment starts directly.
	 */
	protected void submit() {
		pay();
	}

	/** 支付 orderIds 的订单 */
	protected void pay() {
		mKeyValues.clear();
		mKeyValues.put("token", Api.getToken());
		mKeyValues.put("orderIds", orderIds);
		Api.payOrder(mKeyValues, new ResponseListener<JSONObject, String>() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<String> result) {
				if (result.getRet() == 1) {
					Tools.showToast("支付成功", false);
					finish();
				} else {
					// 未支付：订单保持未支付
					pay_tv_msg.setText(result.getMsg());
					Tools.showToast(result.getMsg(), false);
				}
			}
		});
	}
}
