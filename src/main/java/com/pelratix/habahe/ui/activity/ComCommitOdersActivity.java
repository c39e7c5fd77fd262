/*
 * Shows an order confirmation screen for one product passed in the launching intent's extras. The
 * user steps the quantity up or down, and the total price is redrawn each time; submit hands the
 * count, phone, product id, unit price and name to PayAliWxActivity. onCreate reads the extras and
 * the stored phone first because initView writes them into the views. initData then sends the
 * product to Api.joinShopBus with quantity 1 when a token exists, or opens NoLoginActivity when
 * none does. The quantity lives only in the room_shuliang text and is parsed back from it on every
 * click.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.utils.SharePreferenceManager;
import com.pelratix.habahe.utils.Tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class ComCommitOdersActivity extends BaseActivity implements View.OnClickListener {

	private Bundle mBundle;
	private String product_id;
	private LinearLayout ll_submit_oders;
	private View title_back_iv;
	private TextView tv_oders_zengjia;
	private TextView tv_oders_jianshao;
	private TextView room_shuliang;
	private TextView order_zongjia;
	private TextView hotel_tv_name;
	private TextView hotel_tv_jianjie;
	private TextView hotel_tv_count;
	private int reviewscore;
	private Map<String, String> mKeyValues = new HashMap<String, String>();
	private EditText lianxiren_et_older;
	private TextView phone_et_older;
	/**
	 * Unit price parsed once from the "price" extra; it stays 0 when there are no extras, and a
	 * missing extra also yields 0 because a null price becomes "0" first.
	 */
	private float priceValue;
	private TextView title_tv_name;
	private String product_name;
	private String product_count;
	/**
	 * Defaults to empty so the equals check in initView works when the extra is absent; only the
	 * value "food" changes the layout, by hiding the intro text view.
	 */
	private String tag = "";
	/**
	 * Raw unit price string, forwarded unchanged to the payment screen instead of the computed
	 * total.
	 */
	private String price;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_oders_pay);
		SharePreferenceManager userInfo =SharePreferenceManager.getInstance();
		// The phone comes from the "file_user_info" preference store; initView shows it in the
		// contact phone view, and submit forwards whatever that view holds.
		userInfo.createFile(this, "file_user_info");
		phone = userInfo.getValue("user_info_phone");
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			product_id = mBundle.getString("product_id");
			product_name = mBundle.getString("product_name");
			product_count = mBundle.getString("product_count");
			price = mBundle.getString("price");
			// A null price becomes "0" so parseFloat gets a number; a non-numeric string would
			// still make parseFloat throw NumberFormatException.
			if(price == null){
				price = "0";
			}
			priceValue = Float.parseFloat(price);
			if(mBundle.getString("tag")!= null){
				tag=mBundle.getString("tag");
			}
		}
		System.out.println(product_id + product_name + product_count+ priceValue);
		// This order matters: initView reads the fields filled above, and initData needs
		// product_id.
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("提交订单");
		ll_submit_oders = (LinearLayout) findViewById(R.id.ll_submit_oders);
		title_back_iv = (View) findViewById(R.id.title_back_iv);
		tv_oders_zengjia = (TextView) findViewById(R.id.tv_oders_zengjia);
		tv_oders_jianshao = (TextView) findViewById(R.id.tv_oders_jianshao);
		room_shuliang = (TextView) findViewById(R.id.room_shuliang);
		order_zongjia = (TextView) findViewById(R.id.order_zongjia);
		hotel_tv_count = (TextView) findViewById(R.id.hotel_tv_count);
		lianxiren_et_older = (EditText) findViewById(R.id.lianxiren_et_older);
		phone_et_older = (TextView) findViewById(R.id.phone_et_older);
		phone_et_older.setText(phone);
		hotel_tv_count.setText("数量");
		hotel_tv_name = (TextView) findViewById(R.id.hotel_tv_name);
		hotel_tv_name.setText(product_name);
		// The first total shown is one unit's price; it is recomputed only when the count buttons
		// are pressed.
		order_zongjia.setText("￥" + priceValue);
		hotel_tv_jianjie = (TextView) findViewById(R.id.hotel_tv_jianjie);
		if (tag.equals("food")) {
			hotel_tv_jianjie.setVisibility(View.GONE);
		}
	}

	@Override
	protected void registerListener() {
		ll_submit_oders.setOnClickListener(this);
		title_back_iv.setOnClickListener(this);
		tv_oders_zengjia.setOnClickListener(this);
		tv_oders_jianshao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_submit_oders:
			String number = room_shuliang.getText().toString().trim();
			String phoneNumber = phone_et_older.getText().toString().trim();
			// The count text must parse as an integer; a count below one is refused with a toast
			// and nothing is sent.
			int numint = Integer.parseInt(number);
			if (numint < 1) {
				Tools.showToast("数量不能小于1", false);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("room_number", number);
				bundle.putString("phone_number", phoneNumber);
				bundle.putString("shoping_id", product_id);
				// shoping_price carries the unit price string, not the multiplied total shown on
				// screen.
				bundle.putString("shoping_price", price);
				bundle.putString("product_name", product_name);
				Tools.intentClass(this, PayAliWxActivity.class, bundle);
			}
			break;
		case R.id.tv_oders_jianshao:
			String number2 = room_shuliang.getText().toString().trim();
			int num2int = Integer.parseInt(number2);
			// Decrementing from 1 gives 0, which is refused: the toast shows and the text stays at
			// 1; otherwise both count and total are updated.
			num2int -= 1;
			if (num2int < 1) {
				Tools.showToast("数量不能小于1", false);
			} else {
				room_shuliang.setText(num2int + "");
				float total = priceValue * num2int;
				// The float product is widened to double for BigDecimal, rounded HALF_UP to two
				// places and turned back to double, so trailing zeros drop: 12.5 × 3 = 37.5 shows
				// "￥37.5", not "￥37.50".
				BigDecimal bDecimal = new BigDecimal(total);
				double doubleValue = bDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
				order_zongjia.setText("￥" + doubleValue);
			}
			break;
		case R.id.tv_oders_zengjia:
			String number3 = room_shuliang.getText().toString().trim();
			int num3int = Integer.parseInt(number3);
			// Incrementing has no upper limit; the total is rounded the same way as in the
			// decrement case.
			num3int += 1;
			room_shuliang.setText(num3int + "");
			float total = priceValue * num3int;
			BigDecimal bDecimal = new BigDecimal(total);
			double doubleValue = bDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
			order_zongjia.setText("￥" + doubleValue);
			break;
		case R.id.title_back_iv:
			finish();
			break;
		}
	}

	@Override
	protected void initData() {
		mKeyValues.clear();
		mKeyValues.put("productId", product_id);// 产品ID
		// The cart request always sends quantity "1" when the screen is created, independent of
		// the count chosen later on this screen.
		mKeyValues.put("quantity", "1");// 数量
		if (!Tools.isEmpty(Api.getToken())) {
			mKeyValues.put("token", Api.getToken());// token
			// Only ret == 1 gives feedback, as a success toast; other ret values and network
			// errors pass silently.
			Api.joinShopBus(mKeyValues, new Response.Listener<Result<String>>() {

				@Override
				public void onResponse(Result<String> result) {
					if (result.getRet() == 1) {
						Tools.showToast("加入成功", false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});
		} else {
			// Without a token nothing is sent and the login prompt screen opens, with this screen
			// left running beneath it.
			Tools.intentClass(this, NoLoginActivity.class, null);
		}
	}
}
