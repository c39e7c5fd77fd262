/*
 * Lists social entries for one column code in pages of 10, and opens LandLordActivity with the
 * tapped entry. The list starts empty and is filled by onResume, which refreshes from offset 0.
 * Load-more appends the next page, starting from the current list size. A location change
 * refreshes the list when the fragment is shown again, and hiding the fragment or pressing back
 * stops a running pull refresh.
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
import com.pelratix.habahe.moden.SocialInfoModen;
import com.pelratix.habahe.ui.activity.LandLordActivity;
import com.pelratix.habahe.ui.adapter.OtherAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragFindLanlord extends TravelBaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView mXlistView;
	private List<SocialInfoModen> mDataSocial;
	private OtherAdapter mAdapter;

	/**
	 * Sent as the columnCode request parameter to choose which list the server returns.
	 */
	private static String mStr_Code = "1001";
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	private int mNumLookCount = 0;

	private Bundle mBundle = new Bundle(); // 传递给下个界面的数据

	private String lon = ""; // 经度
	private String lat = ""; // 纬度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.huodong_faxian, container, false);
		initViews(); // 初始化控件
		initDate(); // 初始化数据
		reiGsterListener(); // 注册点对点监听
		lon = (String) Api.getCityMessage().get(4); // 获得当前经度
		lat = (String) Api.getCityMessage().get(5); // 获得当前纬度
		return mMainView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mXlistView = (XListView) mMainView.findViewById(R.id.home_huodong_xlist); // 初始化控件
		mAdapter = new OtherAdapter(getActivity()); // 适配器初始化
	}

	void reiGsterListener() {
		mXlistView.init(mAdapter, this, this); // 注册点对点监听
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
		// No request starts here; the first load comes from onResume.
		mDataSocial = new ArrayList<SocialInfoModen>(); // 集合初始化
	}

	@Override
	protected void initDebugDate() {
		onLoadMore();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		mDataSocial.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		getWeb();
	}

	private void getWeb() {
		// The map is not cleared, but both keys are overwritten on every call; start is the number
		// of entries held, e.g. 10 after one full page.
		mKeyValues.put("start", mDataSocial.size() + ""); // 开始位置
		mKeyValues.put("columnCode", mStr_Code); // columnCode栏目编码
		Api.getSocialList(mKeyValues,
				new Response.Listener<Result<List<SocialInfoModen>>>() {

					@Override
					public void onResponse(Result<List<SocialInfoModen>> response) {
						// A null reply, a ret other than 1, or a null list all leave the data
						// unchanged and end loading with the flags false, true.
						if (response != null) {
							if (response.getRet() == 1) {
								List<SocialInfoModen> mData = response.getData(
										"socialInfosList",
										new TypeToken<List<SocialInfoModen>>() {
										});
								if (null != mData) {
									// Only exactly 10 items passes the flags true, false; 1 to 9
									// items are appended with false, true, e.g. 25 held plus 5
									// returned gives 30.
									if (mData.size() < 10 && mData.size() != 0) {
										mDataSocial.addAll(mData);
										updateXlistUI(mXlistView, mDataSocial,
												mAdapter, false, true);
									} else if (mData.size() == 10) {
										mDataSocial.addAll(mData);
										updateXlistUI(mXlistView, mDataSocial,
												mAdapter, true, false);
									} else if (mData.size() == 0) {
										updateXlistUI(mXlistView, mDataSocial,
												mAdapter, false, true);
									}
								} else {
									updateXlistUI(mXlistView, mDataSocial,
											mAdapter, false, true);
								}
							} else {
								// The server's message is shown only when the debug flag is on.
								if (MyDebugManager.IS_DEBUG_TEST) {
									Tools.showToast(response.getMsg(), true);
								}
								updateXlistUI(mXlistView, mDataSocial, mAdapter,
										false, true);
							}
						} else {
							updateXlistUI(mXlistView, mDataSocial, mAdapter,
									false, true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						updateXlistUI(mXlistView, mDataSocial, mAdapter,
								false, true);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The shared bundle is cleared first, so no entry from an earlier tap is passed along.
		// Position 1 maps to index 0; position 0 and positions past the end of the list are
		// ignored.
		mBundle.clear();
		if (position >= 1 && mDataSocial.size() >= position
				&& mDataSocial.get(position - 1) != null) {
			mBundle.putSerializable("product_id",
					(mDataSocial.get(position - 1)));
			gotoActivity(LandLordActivity.class, mBundle);
		}
	}

	private void gotoActivity(Class<?> cls, Bundle bundle) {
		Tools.intentClass(getActivity(), cls, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from offset 0 and discards any pages loaded before.
		onRefresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Refreshes only when both coordinates differ from the stored pair; a change in just
			// one is ignored and the stored pair is kept.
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
