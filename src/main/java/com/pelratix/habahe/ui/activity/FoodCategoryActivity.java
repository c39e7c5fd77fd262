/*
 * Lists food products in an XListView, paged by how many items are already held and sortable with
 * three buttons. Every request goes through getWeb, which builds the query from mType and sends
 * mDataFood.size() as the start offset; the response appends the page to mDataFood and passes it
 * to updateXlistUI. A sort button clears the list, sets isRefresh and shows a loading dialog, so
 * its response clears again before appending. onLoadMore resets isRefresh so that later pages
 * append. Tapping a row opens ShopingBusActivity with that product's id and review score.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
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
import com.pelratix.habahe.ui.adapter.FengWeiFoodAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.utils.LocationTools;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodCategoryActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Sort mode: 0 until a button is pressed, then 1 for price, 2 for distance and 3 for sales;
	 * getWeb sends no orderby for 0.
	 */
	private int mType = 0;

	private ImageView iv_Back,title_right_iv;

	private ImageView iv_left;

	private TextView tv_left;

	private TextView tv_Title, title_tv_name;

	private TextView bt_All, bt_Neary, bt_Sales;

	private View view;

	private XListView xListView;

	private FengWeiFoodAdapter mFooAdapter;
	
	private List<FoodBean> mDataFood;

	private Map<String, String> keyValues = new HashMap<String, String>();

	LocationTools tools = LocationTools.getInstance();
	
	/**
	 * True after a sort button and false after onLoadMore; while true, each response or error
	 * clears mDataFood before use. onRefresh leaves it unchanged.
	 */
	private boolean isRefresh=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_scene_area);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("风味美食");
		title_right_iv = (ImageView)findViewById(R.id.title_right_iv);
		title_right_iv.setVisibility(View.GONE);
		xListView = (XListView) findViewById(R.id.home_cate_xlist);
		iv_Back = (ImageView) findViewById(R.id.title_back_iv);
		mFooAdapter = new FengWeiFoodAdapter(this);
		xListView.init(mFooAdapter, this, this);
		bt_All = (TextView) findViewById(R.id.home_category_all);
		bt_Neary = (TextView) findViewById(R.id.home_category_neary);
		bt_Sales = (TextView) findViewById(R.id.home_category_sales);
		view = findViewById(R.id.view);
	}

	@Override
	protected void registerListener() {
		iv_Back.setOnClickListener(this);
		bt_All.setOnClickListener(this);
		bt_Neary.setOnClickListener(this);
		bt_Sales.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		view.setVisibility(View.VISIBLE);
		bt_Sales.setVisibility(View.VISIBLE);
		mDataFood = new ArrayList<FoodBean>();
		// The first page is requested through onLoadMore with mType 0, offset 0 and no dialog.
		onLoadMore();
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		case R.id.home_category_all:
			isRefresh =true;
			mType = 1;
			// Clearing before getWeb makes the offset 0, so the new sort starts at its first page;
			// disabling the pressed button keeps a second tap from re-requesting the active sort.
			mDataFood.clear();
			bt_All.setEnabled(false);
			bt_Neary.setEnabled(true);
			bt_Sales.setEnabled(true);
			getWeb(mType);
			showDialog();
			break;
		case R.id.home_category_neary:
			isRefresh =true;
			mType = 2;
			mDataFood.clear();
			bt_All.setEnabled(true);
			bt_Neary.setEnabled(false);
			bt_Sales.setEnabled(true);
			getWeb(mType);
			showDialog();
			break;
		case R.id.home_category_sales:
			isRefresh =true;
			mType = 3;
			mDataFood.clear();
			bt_All.setEnabled(true);
			bt_Neary.setEnabled(true);
			bt_Sales.setEnabled(false);
			getWeb(mType);
			showDialog();
			break;
		case R.id.title_back_iv:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Clearing first restarts paging at offset 0 with the current sort.
		mDataFood.clear();
		getWeb(mType);
	}

	@Override
	public void onLoadMore() {
		isRefresh =false;
		getWeb(mType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are shifted by one: position 0 opens nothing, and position 3 opens
		// mDataFood[2].
		if (position >= 1 && mDataFood.get(position - 1) != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("product_id", mDataFood.get(position - 1).getId());
			mBundle.putString("review_score", mDataFood.get(position - 1).getReviewScore());
			Tools.intentClass(this, ShopingBusActivity.class, mBundle);
		}
	}

	/**
	 * 请求网络,按type排序并从当前已加载数量处分页
	 */
	private void getWeb(int type) {
		keyValues.clear();
		switch (type) {
		case 1:
			keyValues.put("orderby", "price");
			break;
		case 2:
			//按距离排序
			keyValues.put("longitude", tools.getLongitude());
			keyValues.put("latitude", tools.getLatitude());
			keyValues.put("orderby", "distance");
			break;
		case 3:
			keyValues.put("orderby", "sales");
			break;
		}
		keyValues.put("typeCode", "food");
		// The offset is the number of items held, e.g. 20 after two full pages.
		keyValues.put("iDisplayStart", mDataFood.size()+"");
		Api.fengWeiFood(keyValues, new Response.Listener<Result<List<FoodBean>>>() {

			@Override
			public void onResponse(Result<List<FoodBean>> result) {
				if(isRefresh){
					mDataFood.clear();
				}
				if (result != null) {
					if (result.getRet() == 1) {
						List<FoodBean> mData = result.getData("products", new TypeToken<List<FoodBean>>() {
						});
						// Exactly ten items is the only case that passes (true, false) to
						// updateXlistUI; 1–9 items, an empty page, a non-1 ret, a null result and
						// an error all pass (false, true). A page already wholly contained in
						// mDataFood is not appended, and the list view is then not updated either.
						if (mData.size() < 10 && mData.size() != 0) {
							if (!mDataFood.containsAll(mData)) {
								mDataFood.addAll(mData);
								updateXlistUI(xListView, mDataFood, mFooAdapter, false, true);
							}
						} else if (mData.size() == 10 && !mDataFood.containsAll(mData)) {
							mDataFood.addAll(mData);
							updateXlistUI(xListView, mDataFood, mFooAdapter, true, false);
						} else if (mData.size() == 0) {
							updateXlistUI(xListView, mDataFood, mFooAdapter, false, true);
						}
					} else {
						// Other ret values show their message only in debug builds and end the
						// list's loading as an empty page does.
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(result.getMsg(), true);
						}
						updateXlistUI(xListView, mDataFood, mFooAdapter, false, true);
					}
				}else{
					updateXlistUI(xListView, mDataFood, mFooAdapter, false, true);
				}
				// The loading dialog from a sort change is hidden once the response is handled,
				// whatever its outcome.
				hideDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// After a sort change a failed request leaves the list empty, since it was cleared
				// at the click and is cleared again here.
				if(isRefresh){
					mDataFood.clear();
				}
				updateXlistUI(xListView, mDataFood, mFooAdapter, false, true);
				hideDialog();
			}
		});
	}

	private void showDialog() {
		MyDialogManager.getManagerInstance().showDialog(this);
	}

	private void hideDialog() {
		MyDialogManager.getManagerInstance().hideDialog();
	}
}
