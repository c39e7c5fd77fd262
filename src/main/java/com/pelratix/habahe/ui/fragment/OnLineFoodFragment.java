/*
 * Products tab that shows a PageList of the "food" type with FengWeiFoodAdapter rows.
 */
package com.pelratix.habahe.ui.fragment;

import com.pelratix.habahe.ui.activity.PageList;
import com.pelratix.habahe.ui.adapter.FengWeiFoodAdapter;

/** 在线购·美食（商品） */
public class OnLineFoodFragment extends OnLineBaseFragment {

	@Override
	protected PageList<?> createList() {
		return PageList.products(getActivity(), "food", new FengWeiFoodAdapter(getActivity()));
	}
}
