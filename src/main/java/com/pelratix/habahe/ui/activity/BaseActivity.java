/*
 * Base class for screens. Subclasses supply initView, initData and registerListener and call them
 * from their own onCreate. Clicks arrive through onClick, which does nothing here. The class also
 * offers finishOnSuccess for submit replies, updateXlist for refreshing an XListView, and
 * openByType, which maps a home entry's type to a screen and passes the entry's content id in a
 * Bundle.
 */
package com.pelratix.habahe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.VolleyError;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.ComHomeBaseModen;
import com.pelratix.habahe.ui.adapter.TravelBaseAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 界面的基类：onCreate 中依次调用 initView、initData、registerListener。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void registerListener();

	/**
	 * Ignores every click by default; a subclass overrides this only for the views it registers.
	 */
	@Override
	public void onClick(View v) {
	}

	/** 提交的应答：成功时提示 okText 并关闭界面，否则提示后台的 msg */
	protected ResponseListener<JSONObject, String> finishOnSuccess(final String okText) {
		return new ResponseListener<JSONObject, String>() {
			// Network and parse errors reach this method and do nothing: no message is shown and
			// the screen stays open.
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<String> result) {
				// Only ret 1 counts as success. For any other value the server's msg is shown and
				// the screen stays open, so the user can correct the input and submit again.
				if (result.getRet() == 1) {
					Tools.showToast(okText, false);
					finish();
				} else {
					Tools.showToast(result.getMsg(), false);
				}
			}
		};
	}

	protected void goToActivity(Class<?> cls, Bundle bundle) {
		Tools.intentClass(this, cls, bundle);
	}

	protected void updateXlistUI(XListView xlist, List<?> items, TravelBaseAdapter<?> adapter, boolean loadMore,
			boolean end) {
		updateXlist(xlist, items, adapter, loadMore, end);
	}

	protected void intentActivityFromType(ComHomeBaseModen info) {
		openByType(this, info);
	}

	/**
	 * 刷新列表：数据交给适配器，结束刷新和加载；loadMore 为 true（整页）时可继续加载，end 为 true 时没有更多。
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void updateXlist(XListView xlist, List<?> items, TravelBaseAdapter<?> adapter, boolean loadMore,
			boolean end) {
		((TravelBaseAdapter) adapter).setItemsAndUpdate(items);
		// Stops the pull-to-refresh indicator whatever the outcome.
		xlist.stopRefresh();
		// Example: a full page that isn't the end (loadMore true, end false) enables loading more.
		// The last page (end true) disables it. A short page (loadMore false) also disables it.
		xlist.setPullLoadEnable(loadMore && !end);
	}

	/**
	 * 按类型打开：1 网页，2 商品，3 商家，4 旅行社。
	 */
	public static void openByType(Context context, ComHomeBaseModen info) {
		Bundle bundle = new Bundle();
		// The content id is stored under product_id for every type, including web pages.
		bundle.putString("product_id", info.getContentId());
		Class<?> cls;
		switch (Tools.getSubString(info.getType(), ".")) {
		case "2":
			cls = ShopingBusActivity.class;
			break;
		case "3":
			cls = OnlinePlayCatagary.class;
			break;
		case "4":
			cls = TravelCatagaryDetailsActivity.class;
			break;
		// Any value other than "2", "3" or "4", including "1" and unknown types, opens the
		// web-page screen with the html and picture URLs.
		default:
			bundle.putString("htmlUrl", info.getHtmlUrl());
			bundle.putString("photoUrl", info.getPicUrl());
			cls = HuoDongCatagaryActivity.class;
			break;
		}
		Tools.intentClass(context, cls, bundle);
	}
}
