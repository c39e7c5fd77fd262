/*
 * Sellers tab built by PageList.sellers for the code "1602".
 */
package com.pelratix.habahe.ui.fragment;

import com.pelratix.habahe.ui.activity.PageList;

/** 在线购·门票（商家） */
public class OnLineTicketFragment extends OnLineBaseFragment {

	@Override
	protected PageList<?> createList() {
		return PageList.sellers(getActivity(), "1602");
	}
}
