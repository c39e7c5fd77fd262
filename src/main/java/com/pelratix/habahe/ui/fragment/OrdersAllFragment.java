/*
 * Shows the signed-in user's orders of every status in a pull-to-refresh list that loads ten at a
 * time. onCreateView builds the list view and its adapter, then creates the empty order list. Each
 * resume, pull-down and successful cancel clears that list and calls getWeb, while load-more calls
 * getWeb with the list kept. getWeb posts the token, status 0 and the current order count as the
 * offset, appends the reply and passes the list to updateXlistUI.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.MyOrderBean;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.activity.OrdersCatagaryActivity;
import com.pelratix.habahe.ui.activity.NoSayOrdersActivity;
import com.pelratix.habahe.ui.adapter.OrderAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全部订单列表
 */
public class OrdersAllFragment extends TravelBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView mXlistView;
	private OrderAdapter mAdapter;
	private List<MyOrderBean> mDataOrders; // 我的所有订单
	/**
	 * Request form shared by every getWeb call; it is cleared first so no key carries over from an
	 * earlier request.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();

	/**
	 * 重载的加载数据方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.orders_all, null);
		initViews();// 组件
		// This must run before onResume, which clears this list and reads its size.
		initDate();// 数据
		register();// 注册
		OrderAdapter orderAdapter = new OrderAdapter(getActivity());
		orderAdapter.setSuc(new OrderAdapter.CancleSuccess() {
			
			@Override
			public void success(int ret) {
				
				// Only a ret of 1 reloads, and clearing first makes the reload start again at
				// offset 0.
				if(ret==1){
					mDataOrders.clear();
					getWeb();
				}
			}
		});
		return mMainView;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		// Clearing before the request resets the offset to 0, so each return to the screen reloads
		// the first page instead of appending it a second time.
		mDataOrders.clear();
		getWeb();
		System.out.println("刷新成功");
	}

	/**
	 * 初始化加载组件
	 */
	@Override
	protected void initViews() {
		
		super.initViews();
		// 加载订单列表的Xlist
		mXlistView = (XListView) mMainView.findViewById(R.id.order_xlist);
		mAdapter = new OrderAdapter(getActivity());
		mXlistView.init(mAdapter, this, this);
	}

	/**
	 * 初始化加载请求数据
	 */
	@Override
	protected void initDate() {
		mDataOrders = new ArrayList<MyOrderBean>();
	}

	public void register() {

	}

	@Override
	protected void initDebugDate() {
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void refrshDate() {

	}

	@Override
	protected void loadMoreDate() {

	}

	/**
	 * 点击事件听监
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * xlistView刷新的方法
	 */
	@Override
	public void onRefresh() {
		mDataOrders.clear();
		getWeb();
		
	}

	@Override
	public void onLoadMore() {
		// The list is kept, so the offset sent is the number of orders already shown; with 20
		// loaded, the next request asks from 20.
		getWeb();

	}

	/**
	 * 第一条进入订单详情，其余进入未评价订单
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position == 0) {
			
			goToActivity(OrdersCatagaryActivity.class, null);
		} else {
			
			goToActivity(NoSayOrdersActivity.class, null);
		}

	}

	
	/**
	 * 网络请求 方法
	 */
	public void getWeb() {
		keyValues.clear();
		if (!Tools.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			// Status 0 asks for all orders; the other order lists send 1, 3, 4 and 5.
			keyValues.put("status", 0+"");
			keyValues.put("iDisplayStart", mDataOrders.size() + "");
			Api.postMyOder(keyValues, new ResponseListener<JSONObject,List<MyOrderBean>>() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast(Tools.getString(R.string.noWifi), false);
					// On failure the orders already shown stay, and loading ends with the same
					// flags as a short page.
					updateXlistUI(mXlistView, mDataOrders, mAdapter, false, true);
				}

				@Override
				public void onResponse(Result<List<MyOrderBean>> response) {
					// A null reply, a ret other than 1 and a null order list all return without
					// calling updateXlistUI, so the list keeps its current state.
					if (response == null) {
						return;
					}
					if (response.getRet() == 1) {
						List<MyOrderBean> dataOrders = response
								.getData(
										"orders",
										new TypeToken<List<MyOrderBean>>() {
										});
						System.out.println("****************>我的订单" + dataOrders);
						if (dataOrders != null) {
							// A page of 1 to 9 orders is taken as the last one and passes false,
							// true. Exactly 10 may be followed by more and passes true, false, and
							// an empty page only ends loading. A reply of more than 10 matches no
							// branch and changes nothing. For example, pages of 10 and then 4
							// leave 14 orders.
							if (dataOrders.size()<10 && dataOrders.size() != 0) {
								mDataOrders.addAll(dataOrders);
								updateXlistUI(mXlistView, mDataOrders, mAdapter,
										false, true);
							} else if (dataOrders.size() == 10) {
								mDataOrders.addAll(dataOrders);
								updateXlistUI(mXlistView, mDataOrders, mAdapter,
										true, false);

							} else if (dataOrders.size() == 0) {
								updateXlistUI(mXlistView, mDataOrders, mAdapter,
										false, true);
							}
						} 
					} 
				}

			
			});
		} else {
			// Without a token, no request is sent and the login screen opens instead.
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// OrderAdapter holds the cancel callback statically; it goes with this view.
		mAdapter.setSuc(null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Hiding the fragment stops a pull-refresh that is still running; showing it does
			// nothing.
			if (mXlistView != null && mXlistView.ismPullRefreshing()) {
				mXlistView.stopRefresh();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		// Back counts as handled only when it stopped a running pull-refresh; otherwise false lets
		// the caller handle it.
		if (mXlistView != null && mXlistView.ismPullRefreshing()) {
			mXlistView.stopRefresh();
			handled = true;
		}
		return handled;
	}
	
}
