/*
 * Shows the signed-in user's orders with status 3 in a pull-to-refresh list that loads ten at a
 * time. onCreateView builds the list view and adapter, then initDate creates the order list and
 * sends the first request; this class does not override onResume. A pull-down clears the list and
 * calls getWeb, and load-more calls it with the list kept. getWeb sends the current order count as
 * the offset, appends each page and calls updateXlistUI, or opens the login screen when there is
 * no token.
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
import com.pelratix.habahe.ui.adapter.NoXiaoFeiAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 未消费的界面
 */

public class OrdersNoConsumeFragment extends TravelBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView order_xlist;
	/**
	 * Request form shared by getWeb calls and cleared at the start of each one.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();
	private NoXiaoFeiAdapter noXiaoFeiAdapter;
	private List<MyOrderBean> mDataOrders; //数据对象

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.oders_consume, null);
		// The views must exist first, because the request started by initDate answers into
		// order_xlist and noXiaoFeiAdapter.
		initView();
		initDate();
		return mMainView;
	}

	private void initView() {
		order_xlist = (XListView) mMainView.findViewById(R.id.order_xlist);
		noXiaoFeiAdapter = new NoXiaoFeiAdapter(getActivity());
		order_xlist.init(noXiaoFeiAdapter, this, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initDate() {
		mDataOrders = new ArrayList<MyOrderBean>();
		// This runs once per view creation, and the list is still empty, so the first request asks
		// from offset 0.
		getWeb();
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
	public void onRefresh() {
		// Clearing sets the offset to 0, so a pull-down reloads the first page instead of
		// appending.
		mDataOrders.clear();
		getWeb();
		
	}

	@Override
	public void onLoadMore() {
		// The list is kept, so the offset equals the number of orders shown; after two full pages
		// it sends 20.
		getWeb();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

	public void getWeb() {
		keyValues.clear();
		if (!Tools.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			// Status 3 selects this list; the other order lists send 0, 1, 4 and 5.
			keyValues.put("status", 3+"");
			keyValues.put("iDisplayStart", mDataOrders.size() + "");
			Api.postMyOder(keyValues,
					new ResponseListener<JSONObject, List<MyOrderBean>>() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network errors show the no-network toast and end the list's loading
							// with what it holds.
							Tools.showToast(
									Tools.getString(R.string.noWifi), false);
							updateXlistUI(order_xlist, mDataOrders, noXiaoFeiAdapter, false, true);
						}

						@Override
						public void onResponse(
								Result<List<MyOrderBean>> response) {
							if (response != null) {
								if (response.getRet() == 1) {
									List<MyOrderBean> dataOrders = response
											.getData(
													"orders",
													new TypeToken<List<MyOrderBean>>() {
													});
									
									if (dataOrders != null) {
										// A page of 1 to 9 is the last one (false, true), exactly
										// 10 may be followed by more (true, false), and 0 only
										// ends loading. A page of more than 10 runs no branch and
										// leaves the list unchanged. With pages of 10 and then 3,
										// the list holds 13.
										if (dataOrders.size()<10 && dataOrders.size() != 0) {
											
											mDataOrders.addAll(dataOrders);
											updateXlistUI(order_xlist, mDataOrders,
													noXiaoFeiAdapter, false,
													true);
										} else if (dataOrders.size() == 10) {
											
											mDataOrders.addAll(dataOrders);
											updateXlistUI(order_xlist, mDataOrders,
													noXiaoFeiAdapter, true, false);
										} else if (dataOrders.size() == 0) {
											
											updateXlistUI(order_xlist, mDataOrders,
													noXiaoFeiAdapter, false, true);
										}
									}else{
										// A null list, a ret other than 1 and a null reply each
										// end loading with the list as it stands and add nothing.
										updateXlistUI(order_xlist, mDataOrders,
												noXiaoFeiAdapter, false, true);
									}
									
								}else{
									
									updateXlistUI(order_xlist, mDataOrders,
											noXiaoFeiAdapter, false, true);
								}
									
							}else{
								
								
								updateXlistUI(order_xlist, mDataOrders,
										noXiaoFeiAdapter, false, true);
							}
									
							
							
						}

						
					});
		} else {
			// Without a token, no request is sent and the login screen opens.
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
		}

	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			if (order_xlist != null && order_xlist.ismPullRefreshing()) {
				order_xlist.stopRefresh();
			}			
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		// Back counts as handled only when it stopped a running pull-refresh.
		if (order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
			handled = true;
		}
		return handled;
	}

}
