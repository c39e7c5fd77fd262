/*
 * Builds the travel guide screen: a banner sized to half the screen width above two grids, each
 * filled by its own request. onCreate finds the views, then initData creates the empty lists and
 * fires the banner, travel company and featured requests in turn through getWeb, which then raises
 * the shared loading dialog. Each loader reuses mKeyValues, sends a module code plus the current
 * list size as "start", and on success appends the returned items and passes the whole list to the
 * banner or the matching grid adapter. Grid taps read back from those same lists by position.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.ComHomeBaseModen;
import com.pelratix.habahe.ui.adapter.StrategyGridviewAdapter;
import com.pelratix.habahe.ui.adapter.StrategyGridviewTopAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.ui.scroview.PullToRefreshBase;
import com.pelratix.habahe.ui.scroview.PullToRefreshScrollView;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerClickItemLister;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.GuoGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旅游攻略界面
 *
 */
public class StrategyActivity extends BaseActivity implements GuoBannerScrollerClickItemLister, PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

	private ImageView mImg_Back;
	private TextView title_tv_name;

	private PullToRefreshScrollView mPullToView;
	private GuoBannerScrollerView mBannerView;

	private GuoGridView mGuoGridview;
	private TextView tv_Cen_More;
	private GuoGridView mBeGuoGridview;
	private TextView tv_Be_More;
	private TextView mTv_Query;

	/** 广播数据 */
	private List<ComHomeBaseModen> mDataBanner;
	/** 广播图片 */
	private List<String> mDataBannerImage;

	/**
	 * Travel company items for the top grid; the whole list is passed to strGridViewTopAapter, so
	 * a grid position is also an index here.
	 */
	private List<ComHomeBaseModen> mDataTravelAgency;
	/** 线路精选数据 */
	private List<ComHomeBaseModen> mDataGood;
	private StrategyGridviewAdapter strGridViewAdapter;
	private StrategyGridviewTopAdapter strGridViewTopAapter;

	// 我要说
	private LinearLayout mLiner;
	private TextView mTv_ownerTalk;
	private TextView mTv_talk;
	private ImageView mImg_More_Talk;

	/**
	 * Request parameters shared by all three loaders; each loader clears it before putting its own
	 * keys, so its contents only belong to the request being built.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	/** 旅游公司 code */
	private String mSt_Travel_Code = "600004";
	/** 广播code */
	private String mSt_Banner_Code = "600005";
	/** 推荐线路：精选  code */
	private String mSt_Godd_Code = "600006";
	private Bundle mBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_activity);

		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {

		mImg_Back = (ImageView) findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("旅游攻略");

		mPullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);
		mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);

		// 广播高度设置
		int screenWidth = Tools.getScreenWidth(this);
		// The banner is half as tall as it is wide; a screen width of 1080 gives a 1080 by 540
		// banner.
		int height = screenWidth / 2;
		LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(screenWidth, height);
		mBannerView.setLayoutParams(params);

		// 旅游公司
		mGuoGridview = (GuoGridView) findViewById(R.id.strate_center_gridview);
		tv_Cen_More = (TextView) findViewById(R.id.strate_center_more);
		// 线路精选
		mBeGuoGridview = (GuoGridView) findViewById(R.id.strate_below_gridview);
		tv_Be_More = (TextView) findViewById(R.id.strate_below_more);

		strGridViewAdapter = new StrategyGridviewAdapter(this);
		strGridViewTopAapter = new StrategyGridviewTopAdapter(this);

		mGuoGridview.setAdapter(strGridViewTopAapter);
		mBeGuoGridview.setAdapter(strGridViewAdapter);
	}

	@Override
	protected void registerListener() {
		mImg_Back.setOnClickListener(this);
		mPullToView.setOnRefreshListener(this);
		mGuoGridview.setOnItemClickListener(this);
		mBeGuoGridview.setOnItemClickListener(this);

		tv_Cen_More.setOnClickListener(this);
		tv_Be_More.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Pull gestures are disabled, so the screen loads its data once, from here.
		mPullToView.setMode(PullToRefreshBase.Mode.DISABLED);

		mDataBanner = new ArrayList<ComHomeBaseModen>();
		mDataTravelAgency = new ArrayList<ComHomeBaseModen>();
		mDataGood = new ArrayList<ComHomeBaseModen>();
		mDataBannerImage = new ArrayList<String>();

		// Both grids are made non-focusable so that, once filled, they do not take focus inside
		// the enclosing scroll view.
		mBeGuoGridview.setFocusable(false);
		mGuoGridview.setFocusable(false);

		loadMoreDate();
	};
	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		case R.id.title_back_iv:
			finish();
			break;
		// The travel company "more" link opens TravelCatagaryListActivity with a null bundle.
		case R.id.strate_center_more:
			goToActivity(TravelCatagaryListActivity.class, null);
			break;
		default:
			break;
		}
	}

	private void loadMoreDate() {
		getWeb();
	}

	private void getWeb() {

		// The three loaders return before their responses arrive, so the dialog shown below stays
		// up until getWebGood's callback calls hideDialog.
		getWebBanner();
		getWebTravelAgency();
		getWebGood();

		showDialog();
	}

	private void getWebBanner() {
		mKeyValues.clear();
		mKeyValues.put("code", mSt_Banner_Code);
		// start is the number of items already held: "0" on the first load because initData just
		// created the list, and a larger value on any later call.
		mKeyValues.put("start", "" + mDataBanner.size());

		Api.getApp(mKeyValues, new Response.Listener<Result<List<ComHomeBaseModen>>>() {
			@Override
			public void onResponse(Result<List<ComHomeBaseModen>> response) {
				if (response != null) {
					// Ret 1 is success; every other code only shows the server message, and only
					// while MyDebugManager.IS_DEBUG_TEST is set.
					if (response.getRet() == 1) {
						List<ComHomeBaseModen> mData = response.getData("appModuleInfos", new TypeToken<List<ComHomeBaseModen>>() {
						});
						// An empty page leaves the banner unchanged; otherwise the new items are
						// appended and the image list is rebuilt from the full list.
						if (mData.size() != 0) {
							mDataBanner.addAll(mData);
							switchString(mDataBanner);
						}
					} else if (response.getRet() == 11010) {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					} else {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 错误
			}
		});
	}

	/**
	 * Rebuilds mDataBannerImage from scratch with one picture URL per item in list order, so three
	 * banner records give exactly three images, without duplicates left from an earlier call.
	 */
	private void switchString(List<ComHomeBaseModen> items) {
		mDataBannerImage.clear();
		for (int i = 0; i < items.size(); i++) {
			mDataBannerImage.add(items.get(i).getPicUrl());
		}

		mBannerView.setDates(mDataBannerImage);

	}

	// 旅游公司
	private void getWebTravelAgency() {
		mKeyValues.clear();
		mKeyValues.put("code", mSt_Travel_Code);
		mKeyValues.put("start", "" + mDataTravelAgency.size());
		Api.getApp(mKeyValues, new Response.Listener<Result<List<ComHomeBaseModen>>>() {
			@Override
			public void onResponse(Result<List<ComHomeBaseModen>> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						List<ComHomeBaseModen> mData = response.getData("appModuleInfos", new TypeToken<List<ComHomeBaseModen>>() {
						});

						if (mData.size() != 0) {
							mDataTravelAgency.addAll(mData);
							// The adapter receives the full accumulated list, not just the newly
							// returned page.
							strGridViewTopAapter.setItemsAndUpdate(mDataTravelAgency);
						}
					} else if (response.getRet() == 11010) {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					} else {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 错误
			}
		});
	}

	// 旅游攻略精选
	private void getWebGood() {
		mKeyValues.clear();
		mKeyValues.put("code", mSt_Godd_Code);
		mKeyValues.put("start", "" + mDataGood.size());
		// This is the only loader that sends a page size, 12 items per request.
		mKeyValues.put("iDisplayLength", "" + 12);
		Api.getApp(mKeyValues, new Response.Listener<Result<List<ComHomeBaseModen>>>() {
			@Override
			public void onResponse(Result<List<ComHomeBaseModen>> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						List<ComHomeBaseModen> mData = response.getData("appModuleInfos", new TypeToken<List<ComHomeBaseModen>>() {
						});
						if (mData != null && mData.size() != 0) {
							mDataGood.addAll(mData);
							strGridViewAdapter.setItemsAndUpdate(mDataGood);
						}
					} else {
						// Unlike the other two loaders, any non-success code here shows the
						// message whatever the debug flag is.
						Tools.showToast(response.getMsg(), true);
					}
				}
				// Runs for every response, null included, so the dialog is dismissed when this
				// request ends whether or not the banner and company requests have finished.
				hideDialog();
			}
		}, new Response.ErrorListener() {
			// A failed featured request also dismisses the dialog and ends the refresh state.
			@Override
			public void onErrorResponse(VolleyError error) {
				// 错误
				hideDialog();
			}
		});

	}

	private void showDialog() {
		MyDialogManager.getManagerInstance().showDialog(this);
	}

	/**
	 * Closes the shared dialog and marks the pull view's refresh as complete, so it serves both
	 * the initial load and pull-up.
	 */
	private void hideDialog() {
		MyDialogManager.getManagerInstance().hideDialog();
		mPullToView.onRefreshComplete();
	}

	@Override
	public void onClickItem(int position) {
		// Banner taps are only logged with the tapped position.
		Log.e("FragMainHome positong  = ", "" + position);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads nothing; it just clears the dialog and refresh state.
		hideDialog();
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		int tag = parent.getId();
		mBundle.clear();

		switch (tag) {
		case R.id.strate_center_gridview:
			// The position indexes the same list the top adapter was given, so this is the tapped
			// record.
			intentActivityFromType(mDataTravelAgency.get(position));
			break;
		case R.id.strate_below_gridview:
			intentActivityFromType(mDataGood.get(position));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBannerView != null) {
			// Stops the banner's looping once the screen is destroyed.
			mBannerView.setIsLoop(false);
		}
	}
}
