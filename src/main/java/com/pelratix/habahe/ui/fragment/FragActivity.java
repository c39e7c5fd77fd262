/*
 * Shows a pull-to-refresh list of activity entries loaded page by page from the server, and opens
 * a detail screen for a tapped entry. Both the refresh and the load-more callbacks go through
 * getWeb, which requests the page that starts at the current list size and appends the reply. When
 * the fragment is shown again, the stored location decides whether to reload. A running pull
 * refresh is stopped when the fragment is hidden or back is pressed.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.pelratix.habahe.moden.PlayKongTongBean;
import com.pelratix.habahe.ui.activity.HuoDongCatagaryActivity;
import com.pelratix.habahe.ui.adapter.HuoDongAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动介绍页面
 * 
 */
public class FragActivity extends TravelBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView mXlistView; // 自定义列表视图
	private List<PlayKongTongBean> playKongTong; // 活动数据管理类
	private int count = 10;
	private HuoDongAdapter huoDongAdapter; // 适配器
	private Map<String, String> mKeyValuse = new HashMap<String, String>(); // 接口用来加载网络数据
	/**
	 * This is the page size. A reply of exactly this many items is treated as a full page; fewer
	 * items means the end was reached.
	 */
	private int mCount = 10; // 用来加载网络数据

	private String lon = ""; // 用来存放经度数据
	private String lat = ""; // 用来存放纬度数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.huodong_faxian, container, false);
		// initViews must run before initDate, because initDate starts a request whose callbacks
		// use the list view and adapter created in initViews.
		initViews(); // 初始化视图
		initDate(); // 初始化数据
		registerListener(); // 注册控件点对点监听事件
		lon = (String) Api.getCityMessage().get(4); // 获取当前定位经度数据
		lat = (String) Api.getCityMessage().get(5); // 获取当前定位纬度数据
		return mMainView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mXlistView = (XListView) mMainView.findViewById(R.id.home_huodong_xlist);
		huoDongAdapter = new HuoDongAdapter(getActivity());
		mXlistView.init(huoDongAdapter, this, this);
	}

	void registerListener() {
		mXlistView.init(huoDongAdapter, this, this);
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
	protected void initDate() {
		playKongTong = new ArrayList<PlayKongTongBean>();
		getWeb();
	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRefresh() {
		// Emptying the list first makes getWeb request from offset 0, so the refreshed data
		// replaces the old entries instead of extending them.
		playKongTong.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		getWeb();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions start at 1 for the first entry, so position 1 maps to index 0; position 0
		// and positions past the end of the list open nothing.
		if (position >= 1 && playKongTong.size() >= position
				&& playKongTong.get(position - 1) != null) {
			Bundle bundle = new Bundle();
			String htmlUrl = playKongTong.get(position - 1).getHtmlUrl();
			String photoUrl = playKongTong.get(position - 1).getPhotoUrl();
			bundle.putString("htmlUrl", htmlUrl);
			bundle.putString("photoUrl", photoUrl);
			Tools.intentClass(getActivity(), HuoDongCatagaryActivity.class,
					bundle);
		}
	}

	public void getWeb() {
		// The parameter map is reused, so it is emptied before each request; start is then the
		// number of items already held, e.g. 0 on the first load and 10 after one full page.
		mKeyValuse.clear();
		mKeyValuse.put("code", "ACTIVITY");
		mKeyValuse.put("start", playKongTong.size() + "");
		Api.playKongTong(mKeyValuse, new Response.Listener<Result<List<PlayKongTongBean>>>() {

					@Override
					public void onResponse(Result<List<PlayKongTongBean>> response) {
						// Only a ret of 1 counts as success; any other value leaves the list
						// unchanged.
						if (response.getRet() == 1) {
							List<PlayKongTongBean> data = response.getData(
									"list",
									new TypeToken<List<PlayKongTongBean>>() {
									});
							if (null != data) {
								// A partial page of 1 to 9 items is appended; e.g. with 20 items
								// held and 7 returned, the list becomes 27 and gets the flags
								// false, true.
								if (data.size() < mCount && data.size() != 0) {
									playKongTong.addAll(data);
									huoDongAdapter.setItemsAndUpdate(playKongTong);
									updateXlistUI(mXlistView, playKongTong,
											huoDongAdapter, false, true);
								} else if (data.size() == mCount) {
									playKongTong.addAll(data);
									huoDongAdapter.setItemsAndUpdate(playKongTong);
									updateXlistUI(mXlistView, playKongTong,
											huoDongAdapter, true, false);
								} else if (data.size() == 0) {
									updateXlistUI(mXlistView, playKongTong,
											huoDongAdapter, false, true);
								}
							} else {
								updateXlistUI(mXlistView, playKongTong,
										huoDongAdapter, false, true);
							}
						} else {
							updateXlistUI(mXlistView, playKongTong, huoDongAdapter,
									false, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast(Tools.getString(R.string.noWifi), false);
						updateXlistUI(mXlistView, playKongTong, huoDongAdapter,
								false, true);
					}
				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Reloads only when both longitude and latitude differ from the stored pair; e.g. if
			// only the latitude changed, nothing is fetched and the stored values are kept.
			if (!((String) Api.getCityMessage().get(4)).equals(lon)
					&& !((String) Api.getCityMessage().get(5)).equals(lat)) {
				onRefresh();
				lon = (String) Api.getCityMessage().get(4);
				lat = (String) Api.getCityMessage().get(5);
			}
		} else {
			if (mXlistView != null && mXlistView.ismPullRefreshing()) {
				mXlistView.stopRefresh();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		if (mXlistView != null && mXlistView.ismPullRefreshing()) {
			mXlistView.stopRefresh();
			return true;
		}
		return false;
	}
}
