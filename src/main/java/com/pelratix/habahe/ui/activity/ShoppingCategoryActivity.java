/*
 * Lists travel-shopping goods in an XListView that pages and refreshes. Each request's start
 * offset is the number of items already held. Two header buttons pick price or sales ordering,
 * then clear the list and refetch from the start. The cart icon opens the cart when a token
 * exists, or NoLoginActivity otherwise. Tapping a row opens ShopingBusActivity with that row's id
 * and review score.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.FoodBean;
import com.pelratix.habahe.ui.adapter.LocalAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.utils.LocationTools;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCategoryActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private LocalAdapter mlocalAdapter;// 带图片的适配器
	private List<FoodBean> mDataShop;

	private XListView xListView;

	private ImageView iv_Back;
	private TextView title_tv_name;
	private TextView bt_All, bt_Neary, bt_Sales;
	private View view;
	private ImageView title_right_iv;
	/**
	 * 0 sends no orderby, 1 sends "price" and 2 sends "sales".
	 */
	private int mType = 0;
	private Map<String, String> keyValues = new HashMap<String, String>();
	LocationTools tools = LocationTools.getInstance();
	/**
	 * Set by the ordering buttons so the reply clears the list once more. onLoadMore resets it and
	 * onRefresh leaves it as is.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_scene_area);
		initView();
		initData();
		// bt_Neary is hidden in initData and is given no listener.
		registerListener();

	}

	@Override
	protected void initView() {
		title_tv_name = (TextView) this.findViewById(R.id.title_tv_name);
		title_tv_name.setText("旅行购物");

		title_right_iv = (ImageView) this.findViewById(R.id.title_right_iv_shop);
		title_right_iv.setVisibility(View.VISIBLE);
		xListView = (XListView) this.findViewById(R.id.home_cate_xlist);

		iv_Back = (ImageView) this.findViewById(R.id.title_back_iv);
		mlocalAdapter = new LocalAdapter(this);
		xListView.init(mlocalAdapter, this, this);
		bt_All = (TextView) this.findViewById(R.id.home_category_all);
		bt_Neary = (TextView) this.findViewById(R.id.home_category_neary);
		bt_Sales = (TextView) this.findViewById(R.id.home_category_sales);
		view = this.findViewById(R.id.view);
	}

	@Override
	protected void registerListener() {
		iv_Back.setOnClickListener(this);
		bt_All.setOnClickListener(this);
		bt_Sales.setOnClickListener(this);
		title_right_iv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		bt_Sales.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		bt_Neary.setVisibility(View.GONE);
		mDataShop = new ArrayList<FoodBean>();

		// The first page is fetched as a load-more with mType 0 and offset 0.
		onLoadMore();

	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();

		switch (tag) {
			case R.id.home_category_all:
				isRefresh = true;
				mType = 1;
				// Clearing first makes the request's iDisplayStart 0.
				mDataShop.clear();
				bt_All.setEnabled(false);
				bt_Sales.setEnabled(true);
				getWeb(mType);
				// The wait dialog appears only for ordering changes; every reply or error hides
				// it.
				showDialog();
				break;
			case R.id.home_category_sales:
				isRefresh = true;
				mType = 2;
				mDataShop.clear();
				bt_All.setEnabled(true);
				bt_Sales.setEnabled(false);
				getWeb(mType);
				showDialog();
				break;

			case R.id.title_back_iv:
				finish();
				break;

			case R.id.title_right_iv_shop:
				if (!TextUtils.isEmpty(Api.getToken())) {
					Tools.intentClass(this, ShoppingBusCatagoryActivity.class, null);
				} else {
					Tools.intentClass(this, NoLoginActivity.class, null);
				}
				break;

		}

	}

	// 实现刷新
	@Override
	public void onRefresh() {
		mDataShop.clear();
		getWeb(mType);

	}

	// 刷新加载更多
	@Override
	public void onLoadMore() {
		isRefresh = false;
		getWeb(mType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Item positions run one ahead of the data, so position 0 is ignored and position p maps
		// to item p − 1.
		if (position >= 1 && mDataShop.get(position - 1) != null) {

			Bundle bundle = new Bundle();
			bundle.putString("product_id", mDataShop.get(position - 1).getId());
			bundle.putString("review_score", mDataShop.get(position - 1).getReviewScore());
			Tools.intentClass(this, ShopingBusActivity.class, bundle);
		}

	}

	private void getWeb(int type) {
		keyValues.clear();
		switch (type) {
			case 1:// 全部按价格
				keyValues.put("orderby", "price");
				break;

			case 2:
				keyValues.put("orderby", "sales");// 按销量
				break;

		}

		keyValues.put("typeCode", "goods");
		// With 20 items held, the next request starts at 20.
		keyValues.put("iDisplayStart", mDataShop.size() + "");
		
		Api.fengWeiFood(keyValues, new Response.Listener<Result<List<FoodBean>>>() {

			@Override
			public void onResponse(Result<List<FoodBean>> response) {
				if (isRefresh) {
					mDataShop.clear();
				}

				if (response != null) {
					if (response.getRet() == 1) {
						List<FoodBean> mData = response.getData("products", new TypeToken<List<FoodBean>>() {});

						// A page of exactly 10 items counts as full and gets (true, false). A
						// shorter non-empty page or an empty page gets (false, true). A page whose
						// items are all already held is not added.
						if (mData.size() < 10 && mData.size() != 0 && !mDataShop.containsAll(mData)) {
							mDataShop.addAll(mData);
							updateXlistUI(xListView, mDataShop, mlocalAdapter,false, true);
						} else if (mData.size() == 10 && !mDataShop.containsAll(mData)) {
							mDataShop.addAll(mData);
							updateXlistUI(xListView, mDataShop, mlocalAdapter, true, false);
						} else if (mData.size() == 0) {
							updateXlistUI(xListView, mDataShop, mlocalAdapter, false, true);
						}

					} else if(response.getRet() == 11010) {
						if(MyDebugManager.IS_DEBUG_TEST)
						{
							Tools.showToast(response.getMsg(), true);
						}
						updateXlistUI(xListView, mDataShop, mlocalAdapter, false, true);
					}else {
						if(MyDebugManager.IS_DEBUG_TEST)
						{
							Tools.showToast(response.getMsg(), true);
						}
						updateXlistUI(xListView, mDataShop, mlocalAdapter, false, true);
					}
				} else {
					updateXlistUI(xListView, mDataShop, mlocalAdapter, false, true);
				}
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request after an ordering change still empties the list, since its
				// earlier contents used the other ordering.
				if (isRefresh) {
					mDataShop.clear();
				}
				updateXlistUI(xListView, mDataShop, mlocalAdapter, false, true);
				hideDialog();
			}
		});
	}

	private void showDialog()
	{
		MyDialogManager.getManagerInstance().showDialog(ShoppingCategoryActivity.this);
	}
	
	private void hideDialog()
	{
		MyDialogManager.getManagerInstance().hideDialog();
	}
}
