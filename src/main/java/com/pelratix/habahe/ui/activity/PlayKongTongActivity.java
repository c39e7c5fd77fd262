/*
 * Paged list of entries requested with code "PLAY_KONGTONG", titled with the first city from
 * Api.getCityMessage(). Each request sends "start" as the number of items already loaded.
 * Pull-to-refresh clears the list first, and load-more appends. Every response path ends in
 * updateXlistUI with two flags chosen by page size, then hides the progress dialog. Tapping a row
 * opens HuoDongCatagaryActivity with that entry's htmlUrl and photoUrl.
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
import com.pelratix.habahe.moden.PlayKongTongBean;
import com.pelratix.habahe.ui.adapter.PlayKongTongAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayKongTongActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	// 头部菜单
	private TextView mTv_Title;
	private ImageView mImg_TileBack;
	// 网络请求参数
	private Map<String, String> keyValues = new HashMap<String, String>();
	// 首页的列表展示
	private XListView mXlistView;
	// 首页列表的适配器
	private PlayKongTongAdapter mAdapter;
	/**
	 * Backing list for the adapter; its size is the paging offset, so it must exist before the
	 * first getWeb, which is why initData creates it first.
	 */
	private List<PlayKongTongBean> playKongTong;
	// 网络每个请求的默认数据
	private int mCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playkongtong);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.title_tv_name);
		mXlistView = (XListView) findViewById(R.id.home_play_xlist);
		mAdapter = new PlayKongTongAdapter(this);
		mImg_TileBack = (ImageView) findViewById(R.id.title_back_iv);
		mXlistView.init(mAdapter, this, this);
	}

	@Override
	protected void registerListener() {

		mXlistView.init(mAdapter, this, this);
		mImg_TileBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTv_Title.setText("玩在"
				+ Api.getCityMessage().get(0));
		playKongTong = new ArrayList<PlayKongTongBean>();
		getWeb();
		showDialog();
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		case R.id.title_back_iv:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Clearing first restarts paging, because "start" is taken from the list's size.
		playKongTong.clear();
		getWeb();
		showDialog();
	}

	@Override
	public void onLoadMore() {
		// Unlike refresh, load-more shows no dialog; hideDialog still runs when the response
		// arrives.
		getWeb();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of list indexes, so position 0 opens nothing and position 3
		// opens item 2.
		if (position >= 1 && playKongTong.get(position - 1) != null) {
			Bundle bundle = new Bundle();
			String htmlUrl = playKongTong.get(position - 1).getHtmlUrl();
			String photoUrl = playKongTong.get(position - 1).getPhotoUrl();
			bundle.putString("htmlUrl", htmlUrl);
			bundle.putString("photoUrl", photoUrl);
			Tools.intentClass(this, HuoDongCatagaryActivity.class, bundle);
		}
	}

	/**
	 * 网络请求
	 **/
	public void getWeb() {
		keyValues.clear();
		keyValues
				.put("code", "PLAY_KONGTONG");
		// Offset of the next page; after two full pages of 10 this sends "20".
		keyValues.put("start", playKongTong.size() + "");
		Api.playKongTong(keyValues,
				new Response.Listener<Result<List<PlayKongTongBean>>>() {
					@Override
					public void onResponse(Result<List<PlayKongTongBean>> response) {
						if (null != response) {
							if (response.getRet() == 1) {
								List<PlayKongTongBean> data = response.getData(
										"list",
										new TypeToken<List<PlayKongTongBean>>() {
										});
								if (null != data) {
									// A short page (1 to 9 items) is appended with flags false,
									// true. A full page of exactly mCount is appended with true,
									// false. An empty page appends nothing and uses false, true.
									if (data.size() < mCount
											&& data.size() != 0) {
										playKongTong.addAll(data);
										updateXlistUI(mXlistView, playKongTong,
												mAdapter,
												false,
												true);
									} else if (data.size() == mCount) {
										playKongTong.addAll(data);
										updateXlistUI(mXlistView, playKongTong,
												mAdapter,
												true,
												false);
									} else if (data.size() == 0) {
										updateXlistUI(mXlistView, playKongTong,
												mAdapter,
												false,
												true);
									}
								} else {
									// The server message is shown only in debug builds; otherwise
									// a null list is handled silently like an empty page.
									if (MyDebugManager.IS_DEBUG_TEST) {
										Tools.showToast(response.getMsg(), true);
									}
									updateXlistUI(mXlistView, playKongTong,
											mAdapter, false,
											true);
								}
							} else {
								updateXlistUI(mXlistView, playKongTong,
										mAdapter, false,
										true);
							}
						} else {
							updateXlistUI(mXlistView, playKongTong, mAdapter,
									false,
									true);
						}
						// Each branch of the success listener reaches this line, so the dialog
						// from initData or onRefresh is always dismissed.
						hideDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error passes the same flags as a full page (true, false) and
						// leaves the loaded items in place.
						updateXlistUI(mXlistView, playKongTong, mAdapter,
								true,
								false);
						hideDialog();
					}
				});
	}

	/**
	 * 显示请求Dialog
	 **/
	private void showDialog() {
		MyDialogManager.getManagerInstance().showDialog(
				PlayKongTongActivity.this);

	}

	/**
	 * 隐藏请求Dialog
	 **/
	private void hideDialog() {
		MyDialogManager.getManagerInstance().hideDialog();
	}
}
