/*
 * Shows a paged list of the user's orders fetched with status "5" and renders them in an XListView
 * through OnLineNoShouAdpter. onCreateView only builds the view, creates the empty list and
 * registers the adapter's success callback. The data is loaded in onResume, which clears the list
 * and fetches again each time the fragment resumes. The adapter callback with ret 1 and
 * pull-to-refresh also clear and reload. Load-more appends the next page using the current row
 * count as the offset. Without a token, NoLoginActivity is opened instead of sending a request.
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
import com.pelratix.habahe.ui.adapter.OnLineNoShouAdpter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待收货
 * 
 *
 */
public class OrdersShouHuoFragment extends TravelBaseFragment implements XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener{
	
	
	private XListView order_xlist;
	private OnLineNoShouAdpter onLineNoShouAdpter;
	//订单的数据
	private List<MyOrderBean> mDataOrders;
	/**
	 * Reused for every request; getWeb clears it first so stale parameters never leak into the
	 * next call.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.orders_noshouhuo, null);
		{
			initView();
			initData();
			// Registered after initView because the adapter is only created there.
			onLineNoShouAdpter.setSuccess(new OnLineNoShouAdpter.SuccessShouHuo() {
				
				@Override
				public void success(int ret) {
					// Only ret 1 clears the rows and reloads from offset 0. The log line prints
					// for any ret.
					if(ret==1){
						mDataOrders.clear();
						getWeb();
					}
					System.out.println("刷新成功");
				}
			});
			return mMainView;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView has created mDataOrders. Clearing first means every resume
		// reloads from offset 0 rather than appending duplicates.
		mDataOrders.clear();
		getWeb();
		System.out.println("刷新成功");
	}
	public void initView() {
		order_xlist = (XListView) mMainView.findViewById(R.id.order_xlist);
		onLineNoShouAdpter=new OnLineNoShouAdpter(getActivity());
		order_xlist.init(onLineNoShouAdpter, this, this);
	}

	public void initData() {
		mDataOrders = new ArrayList<MyOrderBean>();
	}
	
	public void getWeb(){
		keyValues.clear();
		if (!Tools.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			keyValues.put("status", "5");
			// The offset is the number of orders already loaded, so after one full page the next
			// request starts at 10.
			keyValues.put("iDisplayStart", mDataOrders.size() + "");
			Api.postMyOder(keyValues, new ResponseListener<JSONObject, List<MyOrderBean>>() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast(Tools.getString(R.string.noWifi), false);
					updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, false, true);
				}

				@Override
				public void onResponse(Result<List<MyOrderBean>> response) {
					if (response != null) {
						if (response.getRet() == 1) {
							List<MyOrderBean> data = response.getData("orders", new TypeToken<List<MyOrderBean>>() {});
							if (data != null) {
								// Pages hold up to 10 orders: 3 rows are appended with flags
								// false, true; 10 rows are appended with true, false; an empty
								// page appends nothing.
								if ((data.size() < 10) && (data.size() != 0)) {
									mDataOrders.addAll(data);
									updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, false, true);
								} else if (data.size() == 10) {
									mDataOrders.addAll(data);
									updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, true, false);
								} else if (data.size() == 0) {
									updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, false, true);
								}
							}else{
								updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, false, true);
							}
						}else{
							updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, false, true);
						}
					}else{
						updateXlistUI(order_xlist, mDataOrders, onLineNoShouAdpter, false, true);
					}
				}
			});
		} else {
			// Without a token no request is made and NoLoginActivity is opened.
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
		}
	}

	@Override
	public void onClick(View v) {
			
	}
	/**
	 * Left empty because the first load happens in onResume.
	 */
	@Override
	protected void initDate() {}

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
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}


	@Override
	public void onRefresh() {
		// Resetting to offset 0 makes a pull refresh reload the list from its first page.
		mDataOrders.clear();
		getWeb();
	}
	@Override
	public void onLoadMore() {
		// Keeps the current rows and requests the page after them.
		getWeb();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stops a running pull refresh when the fragment is hidden.
		if (hidden && order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
		}
	}
	@Override
	public boolean onBackPressed() {
		// Consumes the back press, returning true, only when a pull refresh was running and has
		// just been stopped.
		if (order_xlist != null && order_xlist.ismPullRefreshing()) {
			order_xlist.stopRefresh();
			return true;
		}
		return false;
	}
	
}
