/*
 * The callback for a tap on a banner page, given that page's index in the URL list.
 */
package com.pelratix.habahe.ui.scroview.banner.view;

/** 轮播图点击 */
public interface GuoBannerScrollerClickItemLister {
	void onClickItem(int position);
}
