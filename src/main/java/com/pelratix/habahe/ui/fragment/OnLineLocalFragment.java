/*
 * Products tab that lists the "goods" type with LocalAdapter, which shares the food rows.
 */
package com.pelratix.habahe.ui.fragment;

import com.pelratix.habahe.ui.activity.PageList;
import com.pelratix.habahe.ui.adapter.LocalAdapter;

/** 在线购·特产（商品） */
public class OnLineLocalFragment extends OnLineBaseFragment {

	@Override
	protected PageList<?> createList() {
		return PageList.products(getActivity(), "goods", new LocalAdapter(getActivity()));
	}
}
