/*
 * Confirms an order before payment: it shows the products, total and delivery fee passed in the
 * intent, shows or asks for a receiver address, and submits the cart item ids with the receiver id
 * and login token. receiverAnddressModen is the shared address state. It is set from the
 * defaultReceiver extra, replaced or cleared in onActivityResult when the address picker returns
 * for request code 256, drawn by setAddress and read by addReceiverOrder. The result starts as
 * RESULT_CANCELED and becomes RESULT_OK only after a successful submit has opened PayActivity,
 * just before this screen finishes.
 */
package com.pelratix.habahe.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.AdressModen;
import com.pelratix.habahe.moden.PayListBean;
import com.pelratix.habahe.moden.Product;
import com.pelratix.habahe.moden.ReceiverAddressModen;
import com.pelratix.habahe.ui.adapter.CommitAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.GuoListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 结算的界面
 *
 */
public class GotoJieSuanActivity extends BaseActivity {

	private ImageView mImg_back;
	private TextView mTv_titleName;
	private GuoListview mGuoListView;
	private CommitAdapter mComAdapter;
	private LinearLayout mLin_SwitchUser;
	/**
	 * Null means no address is chosen; the screen then shows only no_address_ll and
	 * addReceiverOrder refuses to submit.
	 */
	private ReceiverAddressModen receiverAnddressModen;
	private TextView txt_price;
	private TextView txt_deliveryFee;
	private TextView order_zongjia;
	private String totalPayment;
	private String deliveryFee;
	private ArrayList<Product> mDataProduct;
	private LinearLayout no_address_ll;// 无地址
	private LinearLayout have_address_ll;// 页面上头地址
	private LinearLayout address_ll;
	private TextView txt_address;
	private TextView txt_name;
	private TextView txt_phone;
	private TextView txt_isdefault;
	private TextView txt_top_address;
	private LinearLayout mLin_Commit;
	/**
	 * Request parameters, cleared at the start of each submit.
	 */
	private Map<String, String> keyValues = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_jiesuan);
		initView();
		initData();
		registerListener();
		// Leaving by the back button or any path other than a successful submit gives the caller
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	protected void initView() {
		mTv_titleName = (TextView) findViewById(R.id.title_tv_name);
		mImg_back = (ImageView) findViewById(R.id.title_back_iv);
		mTv_titleName.setText("确认下单");
		order_zongjia = (TextView) findViewById(R.id.order_zongjia);
		no_address_ll = (LinearLayout) findViewById(R.id.no_address_ll);
		have_address_ll = (LinearLayout) findViewById(R.id.have_address_ll);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);

		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_isdefault = (TextView) findViewById(R.id.txt_isdefault);
		txt_top_address = (TextView) findViewById(R.id.txt_top_address);

		txt_deliveryFee = (TextView) findViewById(R.id.txt_deliveryFee);
		txt_price = (TextView) findViewById(R.id.txt_price);
		mGuoListView = (GuoListview) findViewById(R.id.goto_jiesuan_listview);
		mComAdapter = new CommitAdapter(GotoJieSuanActivity.this);
		// The adapter is attached here and filled in initData, so initView must run first.
		mGuoListView.setAdapter(mComAdapter);

		mLin_SwitchUser = (LinearLayout) findViewById(R.id.goto_jiesuan_user);

		mLin_Commit = (LinearLayout) findViewById(R.id.ll_submit_oders);
	}

	@Override
	protected void registerListener() {
		mImg_back.setOnClickListener(this);
		mLin_Commit.setOnClickListener(this);
		mLin_SwitchUser.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		receiverAnddressModen = (ReceiverAddressModen) getIntent().getSerializableExtra("defaultReceiver");
		totalPayment = getIntent().getStringExtra("totalPayment");
		deliveryFee = getIntent().getStringExtra("deliveryFee");
		// Unchecked cast of the serialized list; addReceiverOrder iterates it to build the cart
		// item string.
		mDataProduct = (ArrayList<Product>) getIntent().getSerializableExtra("productlist");
		
		mComAdapter.setItemsAndUpdate(mDataProduct);
		// 设置地址没有地址#
		if (receiverAnddressModen == null) {
			no_address_ll.setVisibility(View.VISIBLE);
			have_address_ll.setVisibility(View.GONE);
			address_ll.setVisibility(View.GONE);
		} else {
			setAddress();
		}

		// 底部价格
		Tools.setTextViewComm(txt_price, null, totalPayment, null);
		// 底部邮费
		Tools.setTextViewComm(txt_deliveryFee, null, deliveryFee, null);
		// 订单总价
		Tools.setTextViewComm(order_zongjia, null, totalPayment, null);
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		// 返回键
		case R.id.title_back_iv:
			finish();
			break;
		// 提交订单
		case R.id.ll_submit_oders:
			addReceiverOrder();
			break;

			// 选择收货地址
		case R.id.goto_jiesuan_user:
			// The picker gets CHECK_ADDRESS true and the id of the held address, or an empty id
			// when none is held or its id is empty.
			Bundle bundle = new Bundle();
			bundle.putBoolean("CHECK_ADDRESS", true);
			if (receiverAnddressModen != null && !TextUtils.isEmpty(receiverAnddressModen.getId())) {
				bundle.putString("id", receiverAnddressModen.getId());
			} else {
				bundle.putString("id", "");
			}
			// Request code 256 must match the checks in onActivityResult, which handles only that
			// code.
			Tools.intentResultClass(this, 256, OwnerAdressActivity.class, bundle);

			break;

		default:
			break;
		}
	}

	public void addReceiverOrder() {
		keyValues.clear();
		// Ids are joined with a trailing comma: products with cart item ids 5 and 8 give "5,8,".
		StringBuffer cartItems = new StringBuffer();
		for (Product product : mDataProduct) {
			cartItems.append(product.getCartItemId() + ",");
		}
		// The check comes after the loop, so the list is read even when no address is held and the
		// method returns with a toast.
		if(receiverAnddressModen==null){
			Tools.showToast("请选择收货地址",false);
			return;
		}else{
			
			// The receiver id goes through the same getSubString helper that onActivityResult uses
			// for isdefault.
			keyValues.put("receiverId", Tools.getSubString(receiverAnddressModen.getId(), "."));
			keyValues.put("cartItems", cartItems.toString());
		}
		
		// A missing token opens the login screen and sends nothing.
		if (TextUtils.isEmpty(Api.getToken())) {
			Tools.intentClass(GotoJieSuanActivity.this, NoLoginActivity.class, null);
			return;
		} else {
			keyValues.put("token", Api.getToken());
		}

		Api.addReceiverOrder(keyValues, new ResponseListener<JSONObject, PayListBean>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("订单提交失败", false);
			}

			@Override
			public void onResponse(Result<PayListBean> result) {
				// Success needs both ret 1 and a non-null PayListBean; ret 1 with no data still
				// shows the server message and stays on this screen.
				if (result.getRet() == 1) {
					PayListBean payListBean = result.getData(new TypeToken<PayListBean>() {});
					if (payListBean != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("payListBean", payListBean);
						// PayActivity is started with the bean, then RESULT_OK is set before
						// finish so the caller sees a placed order.
						goToActivity(PayActivity.class, bundle);
						setResult(Activity.RESULT_OK);
						finish();

					} else {
						Tools.showToast(result.getMsg(), false);
					}
				} else {
					Tools.showToast(result.getMsg(), false);
				}
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked AdressModen is copied field by field into the receiver model. The model is
		// created if none is held: none was passed in, or a delete or failed pick cleared it.
		if (resultCode == Activity.RESULT_OK && requestCode == 256) {
			AdressModen addressModen = (AdressModen) data.getSerializableExtra("address");
			if (receiverAnddressModen == null) {
				receiverAnddressModen = new ReceiverAddressModen();
			}
			receiverAnddressModen.setAllAddress(addressModen.getAllAddress());
			receiverAnddressModen.setId(addressModen.getId());
			receiverAnddressModen.setMobile(addressModen.getMobile());
			receiverAnddressModen.setName(addressModen.getName());
			// isdefault is stored after getSubString; setAddress shows the default badge only when
			// the stored value equals "1".
			receiverAnddressModen.setIsdefault(Tools.getSubString(addressModen.getIsDefault(), "."));
			setAddress();
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == 256) {

		} else if (resultCode == 1 && requestCode == 256) {
			// Result code 1 equals Activity.RESULT_FIRST_USER, distinct from RESULT_OK (-1) and
			// RESULT_CANCELED (0); the address is cleared only when isdelete is true, otherwise
			// the held one stays.
			boolean isdelete = data.getExtras().getBoolean("isdelete");
			// 判断是否删除了地址
			if (isdelete) {
				receiverAnddressModen = null;
				no_address_ll.setVisibility(View.VISIBLE);
				have_address_ll.setVisibility(View.GONE);
				address_ll.setVisibility(View.GONE);
				Tools.showToast("请选择收货地址", true);
			}
		} else if (requestCode == 256) {
			// Any other result code for 256 drops the held address and shows the no-address block
			// with a failure toast.
			receiverAnddressModen = null;
			no_address_ll.setVisibility(View.VISIBLE);
			have_address_ll.setVisibility(View.GONE);
			address_ll.setVisibility(View.GONE);
			Tools.showToast("选择收货地址失败", true);
		}
	}

	/**
	 * 设置数据
	 */
	private void setAddress() {
		// address_ll stays hidden here as well as in the no-address branch; only have_address_ll
		// shows the held address.
		no_address_ll.setVisibility(View.GONE);
		have_address_ll.setVisibility(View.VISIBLE);
		address_ll.setVisibility(View.GONE);
		txt_name.setText(receiverAnddressModen.getName());
		txt_phone.setText(receiverAnddressModen.getMobile());
		if ("1".equals(receiverAnddressModen.getIsdefault())) {
			txt_isdefault.setVisibility(View.VISIBLE);
		} else {
			txt_isdefault.setVisibility(View.GONE);
		}
		txt_top_address.setText(receiverAnddressModen.getAllAddress());

		// The same full address is written to both txt_top_address and txt_address.
		txt_address.setText(receiverAnddressModen.getAllAddress());
	}
}
