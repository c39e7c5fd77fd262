/*
 * Base for page fragments. Subclasses supply the data loading hooks and the back handling, while
 * this class tells the host activity which fragment is visible. On start, and whenever it is shown
 * again, a visible fragment registers itself through BackHandledInterface so the host can route
 * back presses to it. It also wraps the shared loading dialog, list updates and navigation by
 * type.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelratix.habahe.moden.ComHomeBaseModen;
import com.pelratix.habahe.ui.activity.BaseActivity;
import com.pelratix.habahe.ui.adapter.TravelBaseAdapter;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.ui.scroview.PullToRefreshScrollView;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.List;

/**
 * 页面碎片的基类。显示时通过 BackHandledInterface 告诉宿主由自己处理下一次返回键。
 */
public abstract class TravelBaseFragment extends Fragment implements View.OnClickListener {
	protected View mMainView;
	/**
	 * Optional; when it is set, hideDialog also ends its pull-to-refresh.
	 */
	protected PullToRefreshScrollView mPullToView;

	protected abstract boolean hasCache();

	protected abstract void refrshDate();

	protected abstract void loadMoreDate();

	protected abstract void initDate();

	protected abstract void initDebugDate();

	/** 返回 true 表示已处理返回键 */
	public abstract boolean onBackPressed();

	protected void initViews() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// 所在页签被隐藏的子页面不接管返回键
		if (!isHidden() && (getParentFragment() == null || !getParentFragment().isHidden())) {
			setSelected();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Only showing registers the fragment; hiding does nothing, so whichever fragment is
			// shown next takes over.
			setSelected();
		}
	}

	private void setSelected() {
		// Hosts that don't implement the interface are skipped.
		if (getActivity() instanceof BackHandledInterface) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}

	protected void showDialog() {
		// The manager is shared, so a new dialog replaces any dialog already open.
		MyDialogManager.getManagerInstance().showDialog(getActivity());
	}

	/** 关闭加载框，同时结束下拉刷新 */
	protected void hideDialog() {
		MyDialogManager.getManagerInstance().hideDialog();
		if (mPullToView != null) {
			mPullToView.onRefreshComplete();
		}
	}

	protected void goToActivity(Class<?> cls, Bundle bundle) {
		Tools.intentClass(getActivity(), cls, bundle);
	}

	protected void updateXlistUI(XListView xlist, List<?> items, TravelBaseAdapter<?> adapter, boolean loadMore,
			boolean end) {
		// Delegates to BaseActivity, so fragments and activities update lists the same way.
		BaseActivity.updateXlist(xlist, items, adapter, loadMore, end);
	}

	protected void intentActivityFromType(ComHomeBaseModen info) {
		BaseActivity.openByType(getActivity(), info);
	}
}
