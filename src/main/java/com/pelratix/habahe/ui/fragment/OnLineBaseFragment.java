/*
 * Tab fragment whose view is one paged XListView: it inflates the layout, builds the subclass's
 * PageList, and binds that list to the view. The base class hooks are left empty, since the
 * PageList does the loading, and back presses are never consumed.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.PageList;
import com.pelratix.habahe.widget.XListView;

/**
 * 在线购的页签：一个分页列表，子类给出列表。
 */
public abstract class OnLineBaseFragment extends TravelBaseFragment {

	protected abstract PageList<?> createList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.huodong_faxian, container, false);
		// The layout's root must be an XListView for this cast to hold.
		createList().init((XListView) mMainView);
		return mMainView;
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
	}

	@Override
	protected void initDebugDate() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
