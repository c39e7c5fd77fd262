/*
 * Sellers tab for the code "1604", built by PageList.sellers.
 */
package com.pelratix.habahe.ui.fragment;

import com.pelratix.habahe.ui.activity.PageList;

/** 在线购·玩乐（商家） */
public class OnLinePlayFragment extends OnLineBaseFragment {

	@Override
	protected PageList<?> createList() {
		return PageList.sellers(getActivity(), "1604");
	}
}
