/*
 * Shows a paged list of travel agencies of type "1601" in an XListView. initData starts with an
 * empty list and loads the first page through onLoadMore. Each getWeb call sends the number of
 * rows already loaded as the offset, appends what comes back and tells updateXlistUI whether more
 * pages may follow. Pull-to-refresh clears the list and reloads from offset 0. Tapping a row opens
 * TravelCatagaryDetailsActivity with the row's id as "product_id".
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
import com.pelratix.habahe.moden.ComBaseModen;
import com.pelratix.habahe.ui.adapter.TravelCatagaryListAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelCatagaryListActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private TextView mTv_Title_Name;
	private ImageView mImg_Ttiel_Back;

	private XListView mXlistView;
	private List<ComBaseModen> mDataScenic;
	private TravelCatagaryListAdapter mTraveAdapter;
	private Map<String, String> mKeyValues = new HashMap<String, String>();
	private String mStr_Type = "1601";
    /**
     * Sent as typeDetailCode only when non-empty, and nothing here assigns it another value.
     */
    private String mStr_TypeDetail="";
	/**
	 * Expected page size: a full page of 10 rows means more may follow.
	 */
	private int mCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_agency_activity);
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		mTv_Title_Name = (TextView) findViewById(R.id.title_tv_name);
		mTv_Title_Name.setVisibility(View.VISIBLE);
		mTv_Title_Name.setText("金牌旅行社");
		mImg_Ttiel_Back = (ImageView) findViewById(R.id.title_back_iv);
		mXlistView = (XListView) findViewById(R.id.travel_agecy_xlist);
		mTraveAdapter = new TravelCatagaryListAdapter(this);
		mXlistView.init(mTraveAdapter, this, this);
	}

	@Override
	protected void registerListener() {
     mImg_Ttiel_Back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mDataScenic = new ArrayList<ComBaseModen>();
		onLoadMore();
	}

	@Override
	public void onClick(View v) {

		int tag = v.getId();
		switch (tag) {
		case R.id.title_back_iv:// 返回按钮
			finish();
			break;
		

		}

	}

	@Override
	public void onRefresh() {
		// Clearing resets the offset to 0. The adapter keeps showing the old rows until
		// updateXlistUI runs.
		mDataScenic.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		getWeb();
	}

	private void getWeb() {
		mKeyValues.clear();
		mKeyValues.put("typeCode", mStr_Type);
		if (!Tools.isEmpty(mStr_TypeDetail)) {
			mKeyValues.put("typeDetailCode", mStr_TypeDetail);
		}
		// The offset is the count of rows held so far; after two full pages it is "20".
		mKeyValues.put("iDisplayStart", mDataScenic.size() + "");
		Api.getSellerList(mKeyValues, new Response.Listener<Result<List<ComBaseModen>>>() {

				@Override
				public void onResponse(Result<List<ComBaseModen>> result) {

					// The result is read without a null check.
					if (result.getRet()==1) {

						List<ComBaseModen> mData = result
								.getData("seller", new TypeToken<List<ComBaseModen>>() {
									});
						if (mData != null) {

							// 7 rows are appended and the list is marked as finished (false,
							// true). 10 rows are appended and loading stays open (true, false). 0
							// rows or a null list end loading with no change. A page longer than
							// 10 matches no branch and updates nothing.
							if (mData.size() < mCount&& mData.size() != 0) {
								mDataScenic.addAll(mData);
								updateXlistUI(mXlistView, mDataScenic, mTraveAdapter, false, true);

							} else if (mData.size() == mCount) {
								mDataScenic.addAll(mData);

								updateXlistUI(mXlistView, mDataScenic, mTraveAdapter, true, false);

							} else if (mData.size() == 0) {

								updateXlistUI(mXlistView, mDataScenic, mTraveAdapter, false, true);

							}
						} else {
							updateXlistUI(mXlistView, mDataScenic, mTraveAdapter, false, true);

						}
					} else {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(result.getMsg(), true);
						}
						// Failures keep the rows already loaded and use the same flags as a last
						// page.
						updateXlistUI(mXlistView, mDataScenic, mTraveAdapter, false,true);

					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					updateXlistUI(mXlistView, mDataScenic, mTraveAdapter, false,
							true);

				}
			});
	}
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one: position 1 maps to mDataScenic[0], and position 0 is
		// ignored.
		if (position >= 1) {
			if (mDataScenic.get(position - 1) != null) {
				Bundle bundle=new Bundle();
				bundle.putString("product_id", mDataScenic.get(position-1).getId());
				goToActivity(TravelCatagaryDetailsActivity.class, bundle);
			}
		}
	}
	
	
}
