/*
 * Sellers tab built by PageList.sellers for the code "1603".
 */
package com.pelratix.habahe.ui.fragment;

import com.pelratix.habahe.ui.activity.PageList;

/** 在线购·住宿（商家） */
public class OnLineHetolFragment extends OnLineBaseFragment {

	@Override
	protected PageList<?> createList() {
		return PageList.sellers(getActivity(), "1603");
	}
}
