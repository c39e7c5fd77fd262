/*
 * Shows a paged list of the user's orders fetched with status "4" and renders them in an XListView
 * through OrderRefuseAdapter. onCreateView builds the view and then calls initDate, which creates
 * the empty order list and sends the first request through getWeb. Pull-to-refresh clears the list
 * and fetches again, while load-more fetches using the current row count as the offset. Each
 * response appends its page to mDataOrders and calls the inherited updateXlistUI. Without a token,
 * no request is sent and NoLoginActivity is opened instead.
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
import com.pelratix.habahe.ui.adapter.OrderRefuseAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 退款
 * 
 *
 */
public class OrdersRefulseFragment extends TravelBaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	
	private XListView order_xlist;
	
	private OrderRefuseAdapter orderRefuseAdapter;
	//订单的数据
	private List<MyOrderBean> mDataOrders;
	/**
	 * Reused for every request; getWeb clears it first so no parameter from an earlier call is
	 * carried over.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.orders_refulse, null);
		{
			initView();
			// Must follow initView, because the response callbacks pass order_xlist and
			// orderRefuseAdapter to updateXlistUI. It also creates mDataOrders before getWeb reads
			// its size.
			initDate();
			return mMainView;
		}
	}

	private void initView() {
		order_xlist = (XListView) mMainView.findViewById(R.id.order_xlist);
		orderRefuseAdapter=new OrderRefuseAdapter(getActivity());
		order_xlist.init(orderRefuseAdapter, this, this);
	}

	@Override
	protected void initDate() {
		mDataOrders = new ArrayList<MyOrderBean>();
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
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

	@Override
	public void onRefresh() {
		// Clearing first makes the offset 0, so the first page replaces the rows instead of being
		// appended after them.
		mDataOrders.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		// The list is kept, so the offset equals the rows already loaded; after two full pages it
		// is 20.
		getWeb();
	}
	/**
	 * 获取网络数据
	 */
	public void getWeb(){
		keyValues.clear();
		if (!Tools.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			keyValues.put("status", "4");
			// The server offset is the number of orders already held, sent as a string.
			keyValues.put("iDisplayStart", mDataOrders.size() + "");
			Api.postMyOder(keyValues, new ResponseListener<JSONObject, List<MyOrderBean>>() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast(Tools.getString(R.string.noWifi), false);
					// On a network error the rows already loaded stay and are shown again with the
					// same flags as a short page.
					updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, false, true);
				}

				@Override
				public void onResponse(Result<List<MyOrderBean>> response) {
					if (response != null) {
						if (response.getRet() == 1) {
							List<MyOrderBean> data = response.getData("orders", new TypeToken<List<MyOrderBean>>() {});
							if (data != null) {
								// Pages hold up to 10 orders: 7 rows are appended with flags
								// false, true; exactly 10 are appended with true, false; 0 rows
								// only refresh the view.
								if ((data.size() < 10) && (data.size() != 0)) {
									mDataOrders.addAll(data);
									updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, false, true);
								} else if (data.size() == 10) {
									mDataOrders.addAll(data);
									updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, true, false);
								} else if (data.size() == 0) {
									updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, false, true);
								}
							}else{
								updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, false, true);
							}
						}else{
							updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, false, true);
						}
					}else{
						updateXlistUI(order_xlist, mDataOrders, orderRefuseAdapter, false, true);
					}
				}
			});
		} else {
			// No token means no request is sent; the user is sent to the NoLoginActivity screen.
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stops a running pull refresh when the fragment is hidden, so the indicator does not stay
		// active out of sight.
		if (hidden && order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when it stopped a running pull refresh.
		if (order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
			return true;
		}
		return false;
	}

	
	
}
