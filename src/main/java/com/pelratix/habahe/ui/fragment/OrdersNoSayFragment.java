/*
 * Shows the signed-in user's unreviewed orders in a pull-to-refresh list that loads ten at a time.
 * onCreateView only builds the list view and adapter. Each onResume creates a fresh order list and
 * calls getWebNoSay; a pull-down clears and reloads, and load-more asks for the next page with the
 * list kept. getWebNoSay posts the token and the current order count as the offset through
 * Api.noSay, reads the "unReviews" array, appends it and calls updateXlistUI. Unlike the other
 * order lists, it sends no status.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.NoSayOrdersBean;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.adapter.NoSayOrdersAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未评论
 */
public class OrdersNoSayFragment extends TravelBaseFragment implements
		XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView order_xlist;
	private NoSayOrdersAdapter noSayOrdersAdapter;// 适配器
	/**
	 * This stays null until the first onResume; onResume and initData are the only places that
	 * create it.
	 */
	private List<NoSayOrdersBean> mDataOrders;// 数据对象
	/**
	 * Cleared at the start of each request, so only the token and the offset are sent.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();// 提交表单
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.orders_nosay, null);
		initView();
		return mMainView;
	}
	@Override
	public void onResume() {
		// A new list on each resume makes the first request ask from offset 0.
		mDataOrders=new ArrayList<NoSayOrdersBean>();
		super.onResume();
		mDataOrders.clear();
		getWebNoSay();
		System.out.println("刷新成功");
	}

	// 加载view
	public void initView() {
		order_xlist = (XListView) mMainView.findViewById(R.id.order_xlist);
		noSayOrdersAdapter = new NoSayOrdersAdapter(getActivity());// 初始化这个适配器
		order_xlist.init(noSayOrdersAdapter, this, this);
	}

	public void initData() {
		// Starts a new list and asks for the first page, as onResume does.
		mDataOrders = new ArrayList<NoSayOrdersBean>();// 数据对象
		
		mDataOrders.clear();
		getWebNoSay();
	}

	// 网络请求
	public void getWebNoSay() {
		keyValues.clear();
		if (!Tools.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			// The offset is the number of unreviewed orders already held: 0 on resume or refresh,
			// and 10 after one full page.
			keyValues.put("iDisplayStart", mDataOrders.size() + "");
			Api.noSay(keyValues,
					new Response.Listener<Result<List<NoSayOrdersBean>>>() {
						@Override
						public void onResponse(Result<List<NoSayOrdersBean>> response) {
							// A ret other than 1, and a null list below, end the list's loading
							// with the current data and add nothing.
							if (response.getRet() != 1) {
								updateXlistUI(order_xlist, mDataOrders, noSayOrdersAdapter, false, true);
								return;
							}
							List<NoSayOrdersBean> dataOrders = response.getData("unReviews",
									new TypeToken<List<NoSayOrdersBean>>() {
									});
							if (dataOrders == null) {
								updateXlistUI(order_xlist, mDataOrders, noSayOrdersAdapter, false, true);
								return;
							}
							// A page of 1 to 9 is the last one (false, true), exactly 10 may be
							// followed by more (true, false), and 0 only ends loading. A page of
							// more than 10 runs no branch and adds nothing. Pages of 10 and then 5
							// leave 15 orders.
							if (dataOrders.size()<10 && dataOrders.size() != 0) {
								mDataOrders.addAll(dataOrders);
								updateXlistUI(order_xlist, mDataOrders,
										noSayOrdersAdapter, false, true);
							} else if (dataOrders.size() == 10) {
								mDataOrders.addAll(dataOrders);
								updateXlistUI(order_xlist, mDataOrders,
										noSayOrdersAdapter, true, false);
							} else if (dataOrders.size() == 0) {
								updateXlistUI(order_xlist, mDataOrders,
										noSayOrdersAdapter, false, true);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request keeps the orders shown and ends loading like a
							// short page, without showing a message.
							updateXlistUI(order_xlist, mDataOrders,
									noSayOrdersAdapter, false, true);
						}
					});
		}else {
			// Without a token, the login screen opens and no request is sent.
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
		}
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
		// Clearing resets the offset to 0, so the refresh reloads from the first page.
		mDataOrders.clear();
		getWebNoSay();
		
	}

	@Override
	public void onLoadMore() {

		getWebNoSay();
		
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
		// Back is handled only when it stopped a running pull-refresh; otherwise false is
		// returned.
		if (order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
			handled = true;
		}
		return handled;
	}
}
