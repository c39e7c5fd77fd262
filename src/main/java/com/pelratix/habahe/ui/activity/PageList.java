/*
 * Drives a pull-to-refresh XListView one page at a time. init binds the adapter and listeners and
 * loads the first page. onLoadMore has the subclass's request fill a fresh parameter map and send
 * it with this object as listener. onResponse appends the page from getPage and passes updateXlist
 * flags saying whether more can follow. Every request uses mItems.size() as its offset, so
 * onRefresh clears mItems before loading. The static factories build seller and product lists
 * whose taps open a detail screen, passing the row's id as product_id.
 */
package com.pelratix.habahe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.ComBaseModen;
import com.pelratix.habahe.moden.FoodBean;
import com.pelratix.habahe.ui.adapter.TravelBaseAdapter;
import com.pelratix.habahe.ui.adapter.TravelCatagaryListAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表：偏移为已有条数，整页 10 条时可继续加载，不足一页、失败时到底；点一行交给 onItem。
 */
public abstract class PageList<T> implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
		ResponseListener<JSONObject, Object> {
	protected Context mContext;
	/**
	 * All rows loaded so far; its size is the next offset, and list positions map to it shifted by
	 * one.
	 */
	protected List<T> mItems = new ArrayList<T>();
	/**
	 * Reused for each request and cleared before request fills it.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();
	private TravelBaseAdapter<T> mAdapter;
	private XListView mXlist;

	public PageList(Context context, TravelBaseAdapter<T> adapter) {
		mContext = context;
		mAdapter = adapter;
	}

	/** 在 p 中放参数（偏移为 mItems.size()）并发请求，应答交给 this */
	protected abstract void request(Map<String, String> p);

	/** 应答中的这一页 */
	protected abstract List<T> getPage(Result<Object> result);

	protected void onItem(T item) {
	}

	/** 绑定列表并加载第一页 */
	public void init(XListView xlist) {
		mXlist = xlist;
		xlist.init(mAdapter, this, this);
		// mItems is still empty, so the first request sends offset 0.
		onLoadMore();
	}

	@Override
	public void onRefresh() {
		// Clearing first makes request send offset 0.
		mItems.clear();
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		mKeyValues.clear();
		request(mKeyValues);
	}

	@Override
	public void onResponse(Result<Object> result) {
		List<T> page = result.getRet() == 1 ? getPage(result) : null;
		// Only a page of exactly 10 rows counts as full. After pages of 10, 10 and 3 rows, the
		// 3-row page sets the end flag, and so do an empty page and a failed ret. The two flags
		// are always opposites.
		boolean full = page != null && page.size() == 10;
		if (page != null) {
			mItems.addAll(page);
		}
		BaseActivity.updateXlist(mXlist, mItems, mAdapter, full, !full);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A network failure keeps the loaded rows and passes the same flags as a short page.
		BaseActivity.updateXlist(mXlist, mItems, mAdapter, false, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 位置 0 是刷新头
		if (position >= 1 && position <= mItems.size()) {
			onItem(mItems.get(position - 1));
		}
	}

	/** 打开 cls，product_id 为 id */
	protected void open(Class<?> cls, String id) {
		Bundle bundle = new Bundle();
		// Every detail screen opened here reads its id under product_id, sellers as well as
		// products.
		bundle.putString("product_id", id);
		Tools.intentClass(mContext, cls, bundle);
	}

	/** 商家（getSellerList，按 typeCode），点一行打开 OnlinePlayCatagary */
	public static PageList<ComBaseModen> sellers(Context context, final String typeCode) {
		return new PageList<ComBaseModen>(context, new TravelCatagaryListAdapter(context)) {
			@Override
			protected void request(Map<String, String> p) {
				p.put("typeCode", typeCode);
				// Seller and product lists send the offset as iDisplayStart rather than start.
				p.put("iDisplayStart", mItems.size() + "");
				Api.getSellerList(p, this, this);
			}

			@Override
			protected List<ComBaseModen> getPage(Result<Object> result) {
				return result.getData("seller", new TypeToken<List<ComBaseModen>>() {
				});
			}

			@Override
			protected void onItem(ComBaseModen item) {
				open(OnlinePlayCatagary.class, item.getId());
			}
		};
	}

	/** 商品（fengWeiFood，按 typeCode），点一行打开 ShopingBusActivity */
	public static PageList<FoodBean> products(Context context, final String typeCode, TravelBaseAdapter<FoodBean> adapter) {
		return new PageList<FoodBean>(context, adapter) {
			@Override
			protected void request(Map<String, String> p) {
				p.put("typeCode", typeCode);
				p.put("iDisplayStart", mItems.size() + "");
				Api.fengWeiFood(p, this, this);
			}

			@Override
			protected List<FoodBean> getPage(Result<Object> result) {
				return result.getData("products", new TypeToken<List<FoodBean>>() {
				});
			}

			@Override
			protected void onItem(FoodBean item) {
				open(ShopingBusActivity.class, item.getId());
			}
		};
	}
}
