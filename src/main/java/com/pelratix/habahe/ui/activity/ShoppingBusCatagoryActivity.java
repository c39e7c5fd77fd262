/*
 * Shows the user's shopping cart grouped by shop and lets them select, total, delete or check out
 * items. initData fetches the cart and rebuilds three per-store lists kept in step: the activity's
 * store list, the StoreAdapter's ProductAdapter list and its store selection flags. Each
 * ProductAdapter holds one flag per item, and the total, delete and checkout code all walk store i
 * with getPAdapter(i) and item j with that adapter's flag j. The title's right button switches
 * edit mode, which swaps the checkout button and total for a delete button. After checkout returns
 * RESULT_OK, edit mode is reset and the cart is reloaded.
 */
package com.pelratix.habahe.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.Product;
import com.pelratix.habahe.moden.ReceiverAddressModen;
import com.pelratix.habahe.moden.Store;
import com.pelratix.habahe.ui.adapter.ProductAdapter;
import com.pelratix.habahe.ui.adapter.StoreAdapter;
import com.pelratix.habahe.ui.dialog.CustomDialog;
import com.pelratix.habahe.utils.Tools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingBusCatagoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView lv_store;// 展示所有物品
	private StoreAdapter adapter;
	private List<Store> list;
	private CheckBox cb_select_all;
	private TextView title_right_iv;
	private LinearLayout empty_layout;// 空布局
	private LinearLayout normal_layout;// 正常布局
	private ImageView title_back_iv;
	private TextView title_tv_name;
	private LinearLayout ll_total_amount;// 需要隐藏的view
	private TextView tv_total;// 总计
	private Button btn_delete;// 删除归属商品
	private Button bt_go_jiesuan;// 结算归属商品
	/**
	 * Flipped by the title's right button; updateEditeStatus shows either the checkout views
	 * (false) or the delete button (true).
	 */
	private boolean isEdite = false;// 是否编辑状态
	/**
	 * Passed when starting the checkout screen, so onActivityResult can tell its result apart from
	 * others.
	 */
	private static final int REQUEST_SETTEMENT_CODE=0X100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_bus_catagory);
		// initView ends by calling initData, so the cart request starts before the click listeners
		// are registered.
		initView();
		registerListener();
	}
	
	@Override
	protected void initView() {
		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		lv_store = (ListView) findViewById(R.id.lv_store);
		title_right_iv = (TextView) findViewById(R.id.title_right_iv);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		normal_layout = (LinearLayout) findViewById(R.id.normal_layout);
		ll_total_amount = (LinearLayout) findViewById(R.id.ll_total_amount);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		// The same list instance is given to the adapter, so stores added later appear after
		// notifyDataSetChanged.
		list = new ArrayList<Store>();
		adapter = new StoreAdapter(this, list);
		lv_store.setAdapter(adapter);
		lv_store.setOnItemClickListener(this);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("购物车");
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		tv_total = (TextView) findViewById(R.id.tv_total);
		bt_go_jiesuan = (Button) findViewById(R.id.bt_go_jiesuan);
		initData();
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		bt_go_jiesuan.setOnClickListener(this);
		title_right_iv.setOnClickListener(this);
		cb_select_all.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		findViewById(R.id.img_empty_car).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// All three per-store lists are emptied together, so the rebuild below keeps them
		// index-aligned; the list is told at once, whatever the reply.
		list.clear();
		adapter.pAdapterList.clear();
		adapter.getSelect().clear();
		adapter.notifyDataSetChanged();
		Api.getProductToCar(new ResponseListener<JSONObject, Object>() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onResponse(Result<Object> result) {
				// Only ret 1 rebuilds the lists. Any other ret, or a missing cartItems entry,
				// leaves them empty as cleared above, with the layouts unchanged.
				if (result.getRet() == 1) {
					@SuppressWarnings("unchecked")
					ArrayList<Map> cartItems = (ArrayList<Map>) result.getData().get("cartItems");
					if (cartItems != null) {
						for (int i = 0; i < cartItems.size(); i++) {
							Map map = cartItems.get(i);
							@SuppressWarnings("unchecked")
							ArrayList<Map<String,Object>>  plist = (ArrayList<Map<String,Object>>) map.get("goods");
							if (plist != null) {
								Store store = new Store();
								store.setShopName((String) map.get("shopName"));
								List<Product> products = new ArrayList<Product>();
								for (int j = 0; j < plist.size(); j++) {
									Map<String, Object> productMap = plist.get(j);
									Product info = new Product();
									if (productMap.get("id") != null) {
										// Numeric fields are read through double, so both "12" and
										// "12.0" become 12. An absent key leaves the Product field
										// at its default.
										info.setId((int) Double.parseDouble(productMap.get("id").toString()));
									}
									if (productMap.get("price") != null) {
										info.setPrice(Double.parseDouble(productMap.get("price").toString()));
									}
									if (productMap.get("name") != null) {
										info.setName(productMap.get("name").toString());
									}
									if (productMap.get("quantity") != null) {
										info.setQuantity((int) Double.parseDouble(productMap.get("quantity").toString()));
									}
									if (productMap.get("cartItemId") != null) {
										info.setCartItemId((int) Double.parseDouble(productMap.get("cartItemId").toString()));
									}
									if (productMap.get("img") != null) {
										info.setImg(productMap.get("img").toString());
									}
									products.add(info);
								}
								store.setProducts(products);
								ProductAdapter pAdapter = new ProductAdapter(ShoppingBusCatagoryActivity.this, products, adapter, i);
								// One false flag, one ProductAdapter and one store are appended
								// together for each kept shop, keeping the three lists the same
								// length.
								adapter.getSelect().add(false);
								adapter.pAdapterList.add(pAdapter);
								list.add(store);
							}
						}
						
						adapter.notifyDataSetChanged();
						// list is never null here; the check only picks between the empty view and
						// the cart view.
						if (list == null || list.size() == 0) {
							empty_layout.setVisibility(View.VISIBLE);
							normal_layout.setVisibility(View.GONE);
							title_right_iv.setVisibility(View.GONE);
						} else {
							empty_layout.setVisibility(View.GONE);
							normal_layout.setVisibility(View.VISIBLE);
							title_right_iv.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("加载购物车失败", false);
			}
		});
	}
	
	/**
	 * 删除
	 */
	public void toDeleteCartItem() {
		// Collects the cartItemId of every checked item as "5,9,". The trailing comma is cut
		// before sending, giving "5,9".
		StringBuffer cartItems = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getGoods().size(); j++) {
				if (adapter.getPAdapter(i).getSelect().get(j)) {
					cartItems.append(list.get(i).getGoods().get(j).getCartItemId() + ",");
				}
			}
		}
		// Nothing checked leaves the buffer empty, and no request is made.
		if (TextUtils.isEmpty(cartItems.toString())) {
			Tools.showToast("没有选择商品", false);
		} else {
			Api.toDeleteCartItem(cartItems.toString().substring(0, cartItems.length() - 1), new ResponseListener<JSONObject, Object>() {
				@Override
				public void onResponse(Result<Object> result) {
					if (result.getRet() == 1) {
						Tools.showToast("删除成功", false);
						// Reloading clears all selection flags along with the lists.
						initData();
					} else {
						Tools.showToast("删除失败", false);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast("删除失败", false);
				}
			});
		}
	}
	
	/**
	 * 结算
	 */
	@SuppressWarnings("unchecked")
	public void toSettlement() {
		// Gathers the checked cartItemIds the same way as toDeleteCartItem.
		StringBuffer cartItems = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getGoods().size(); j++) {
				if (adapter.getPAdapter(i).getSelect().get(j)) {
					cartItems.append(list.get(i).getGoods().get(j).getCartItemId() + ",");
				}
			}
		}
		if (TextUtils.isEmpty(cartItems.toString())) {
			Tools.showToast("没有选择商品", false);
		} else {
			Api.toSettlement(cartItems.toString().substring(0, cartItems.length() - 1), new ResponseListener<JSONObject, Object>() {
				@Override
				public void onResponse(Result<Object> result) {
					if (result.getRet() == 1) {
						Bundle bundler = new Bundle();
						// Only a non-string value is read as an address map. A missing or string
						// value leaves the bundle without defaultReceiver.
						if(result.getData().get("defaultReceiver") !=null&&!(result.getData().get("defaultReceiver") instanceof String))
						{
							Map<String, Object> defaultReceiver = (Map<String, Object>) result.getData().get("defaultReceiver");
							if (defaultReceiver != null) {
								ReceiverAddressModen receiverAddressModen = new ReceiverAddressModen();
								receiverAddressModen.setAllAddress((String) defaultReceiver.get("allAddress"));
								// id goes through toString, so a numeric id is accepted; a missing
								// id makes this line throw.
								receiverAddressModen.setId(defaultReceiver.get("id").toString());
								receiverAddressModen.setMobile((String) defaultReceiver.get("mobile"));
								receiverAddressModen.setName((String) defaultReceiver.get("name"));
								receiverAddressModen.setZipcode((String) defaultReceiver.get("zipcode"));
								bundler.putSerializable("defaultReceiver", receiverAddressModen);
							}
						}
						// Both totalPayment and deliveryFee must be present in the reply, or
						// toString throws here.
						bundler.putString("totalPayment", result.getData().get("totalPayment").toString());// 总价
						bundler.putString("deliveryFee", result.getData().get("deliveryFee").toString());//运费
						ArrayList<Product>productlist=new ArrayList<Product>();
						// The selected products are gathered again from the flags as they stand
						// when the reply arrives.
						for(int i =0;i<list.size();i++){
							for(int j=0;j<list.get(i).getGoods().size();j++){
								if(adapter.getPAdapter(i).getSelect().get(j)){
									productlist.add(list.get(i).getGoods().get(j));
								}
							}
						}
						bundler.putSerializable("productlist", productlist);
						// Started for a result with REQUEST_SETTEMENT_CODE, so a RESULT_OK return
						// triggers the reload in onActivityResult.
						Tools.intentResultClass(ShoppingBusCatagoryActivity.this, REQUEST_SETTEMENT_CODE, GotoJieSuanActivity.class, bundler);
					} else {
						Tools.showToast(result.getMsg(), false);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast("进入结算中心失败", false);
				}
			});
		}
	}

	public void updateEditeStatus() {
		if (isEdite) {
			title_right_iv.setText("完成");
			bt_go_jiesuan.setVisibility(View.GONE);
			ll_total_amount.setVisibility(View.GONE);
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			title_right_iv.setText("编辑");
			bt_go_jiesuan.setVisibility(View.VISIBLE);
			ll_total_amount.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
			case R.id.title_back_iv:
				finish();
				break;
			case R.id.title_right_iv:
				// Each tap flips the mode and refreshes the views to match.
				isEdite = isEdite ? false : true;
				updateEditeStatus();
				break;
			case R.id.img_empty_car:// 购物车空视图点击事件
				// If opened with FROM_ONLIE_SHOP, it returns RESULT_OK to the caller. Otherwise it
				// brings up MainFrameActivity with FLAG_ACTIVITY_CLEAR_TOP and FROM_CAR set.
				if (getIntent().getBooleanExtra("FROM_ONLIE_SHOP", false)) {
					setResult(RESULT_OK);
					finish();
				} else {
					Bundle bundler = new Bundle();
					bundler.putBoolean("FROM_CAR", true);
					Tools.intentFlagClass(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, MainFrameActivity.class, bundler);
				}
				break;
			case R.id.cb_select_all:
				// By the time the click handler runs, isChecked already holds the box's new state.
				boolean flag = cb_select_all.isChecked();
				// Every store flag and every item flag takes that state, then the total and the
				// list are refreshed.
				for (int i = 0; i < adapter.getSelect().size(); i++) {
					adapter.getSelect().set(i, flag);
					for (int j = 0; j < adapter.getPAdapter(i).getSelect().size(); j++)
						adapter.getPAdapter(i).getSelect().set(j, flag);
				}
				updateAmount();
				adapter.notifyDataSetChanged();
				break;
			case R.id.btn_delete:
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("确定要删除商品吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletion starts only after the user confirms.
						toDeleteCartItem();
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			case R.id.bt_go_jiesuan:// 去往结算中心
				toSettlement();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 更新总价
	 */
	public void updateAmount() {
		// Sums quantity × price over checked items. For example, 2 × 12.5 plus 1 × 3 gives 28, and
		// the formatter keeps at most two decimals, so it shows "28" rather than "28.0".
		double amount = 0.00;
		int selectedcount = 0;
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).getGoods().size(); j++) {
				if (adapter.getPAdapter(i).getSelect().get(j)) {
					double price = list.get(i).getGoods().get(j).getPrice();
					amount += (list.get(i).getGoods().get(j).getQuantity() * price);
					selectedcount++;
				}
			}
		}
		// The cast assumes the default-locale NumberFormat is a DecimalFormat.
		final NumberFormat formater = NumberFormat.getInstance();
		((DecimalFormat) formater).setMaximumFractionDigits(2);
		Tools.setTextViewComm(tv_total, "总计：", formater.format(amount), null);
		// The count is the number of checked lines, not the sum of their quantities.
		bt_go_jiesuan.setText("去结算  (" + selectedcount + ")");
	}

	/**
	 * setChecked does not fire the box's OnClickListener, so this changes only the box, not the
	 * selection flags.
	 */
	public void checkAll(boolean checked) {
		cb_select_all.setChecked(checked);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts only to the checkout screen finishing with RESULT_OK; any other result leaves the
		// cart as shown.
		if(resultCode==RESULT_OK&&requestCode==REQUEST_SETTEMENT_CODE){
			isEdite=false;
			updateEditeStatus();
			initData();
		}
	};
	
}
