/*
 * Shows the signed-in user's orders with status 1 in a pull-to-refresh list that loads ten at a
 * time. onCreateView creates the order list, builds the list view and adapter, and registers a
 * cancel callback through the adapter class; onDestroyView removes it. Each resume, pull-down and
 * successful cancel clears the list and calls getWeb, and load-more calls it with the list kept.
 * getWeb sends the token, status 1 and the current order count as the offset, then appends each
 * page and calls updateXlistUI.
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
import com.pelratix.habahe.ui.adapter.OnLineNoPayAdpter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 订单未支付
 */
public class OrdersNoPayFragment extends TravelBaseFragment implements
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView order_xlist;
	private OnLineNoPayAdpter onLineNoPayAdpter;// 适配器
	private List<MyOrderBean> mDataOrders; // 数据对象
	/**
	 * Cleared at the start of each getWeb, so each request carries only the three keys set there.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();// 提交表单

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.orders_nopay, null);
		// The list is created here, before onResume, which clears it and reads its size as the
		// offset.
		mDataOrders = new ArrayList<MyOrderBean>();
		initView();
		
		// The callback is registered through the class rather than the adapter instance; only ret
		// 1 triggers a clear and a reload from offset 0.
		OnLineNoPayAdpter.setQxo(new OnLineNoPayAdpter.quXiaoOrder() {
			
			@Override
			public void success(int ret) {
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
		// Clearing resets the offset to 0, so every resume reloads from the first page.
		mDataOrders.clear();
		getWeb();
		System.out.println("刷新成功");
	}

	// 加载view
	public void initView() {
		order_xlist = (XListView) mMainView.findViewById(R.id.order_xlist);
		onLineNoPayAdpter = new OnLineNoPayAdpter(getActivity());// 初始化这个适配器
		order_xlist.init(onLineNoPayAdpter, this, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initDate() {
		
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh() {
		mDataOrders.clear();
		getWeb();
		

	}

	@Override
	public void onLoadMore() {
		// The list is kept, so the offset is the number shown; with 10 orders loaded, the next
		// request starts at 10.
		getWeb();
		

	}

	/*
	 * 初始网络请求
	 */
	public void getWeb() {
		keyValues.clear();
		if (!Tools.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			keyValues.put("status", 1+"");
			keyValues.put("iDisplayStart", mDataOrders.size() + "");
			Api.postMyOder(keyValues, new ResponseListener<JSONObject, List<MyOrderBean>>() {

				// Errors say so and end the list's loading with what it holds.
				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast(Tools.getString(R.string.noWifi), false);
					updateXlistUI(order_xlist, mDataOrders, onLineNoPayAdpter, false, true);
				}

				@Override
				public void onResponse(Result<List<MyOrderBean>> response) {
					
					if (response != null) {
						if (response.getRet() == 1) {
							List<MyOrderBean> dataOrders = response
									.getData(
											"orders",
											new TypeToken<List<MyOrderBean>>() {
											});
							
							if (dataOrders != null) {

								// A page of 1 to 9 is treated as the last one (false, true),
								// exactly 10 as possibly followed by more (true, false), and 0
								// only ends loading. A page of more than 10 runs no branch and
								// changes nothing. For example, pages of 10, 10 and 2 leave 22
								// orders.
								if (dataOrders.size() < 10 && dataOrders.size() != 0) {
									mDataOrders.addAll(dataOrders);
									updateXlistUI(order_xlist, mDataOrders,
											onLineNoPayAdpter, false, true);
								} else if (dataOrders.size() == 10) {
									mDataOrders.addAll(dataOrders);
									updateXlistUI(order_xlist, mDataOrders,
											onLineNoPayAdpter, true, false);
								} else if (dataOrders.size() == 0) {
									updateXlistUI(order_xlist, mDataOrders,
											onLineNoPayAdpter, false, true);
								}
							}else{
								// A null list, a ret other than 1 and a null reply all end loading
								// with the current orders and add nothing.
								updateXlistUI(order_xlist, mDataOrders,
										onLineNoPayAdpter, false, true);
							}
						}else{
							updateXlistUI(order_xlist, mDataOrders,
									onLineNoPayAdpter, false, true);
						}
					}else{
						updateXlistUI(order_xlist, mDataOrders,
								onLineNoPayAdpter, false, true);
					}

				}
			});
		} else {
			// Without a token, the login screen opens and no request is sent.
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter class holds the cancel callback statically; it goes with this view.
		OnLineNoPayAdpter.setQxo(null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Hiding the fragment stops a pull-refresh that is still running; showing it changes
			// nothing.
			if (order_xlist != null && order_xlist.ismPullRefreshing()) {
				order_xlist.stopRefresh();
			}			
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		// Returns true only when back was used to stop a running pull-refresh.
		if (order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
			handled = true;
		}
		return handled;
	}
}
