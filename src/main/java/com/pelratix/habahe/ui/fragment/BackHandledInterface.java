/*
 * Lets a fragment register itself with its host as the currently selected TravelBaseFragment.
 */
package com.pelratix.habahe.ui.fragment;

/**
 * 本接口目的是保证每个Activity和Fragment都能完成Fragment的物理返回键的有效拦截。
 * 比如在Activity中有2个Fragment, 当焦点在一个Fragment时,按下返回键需要这个Fragment对回退事件
 * 进行处理,而不是直接就让Activity退出了。
 */
public interface BackHandledInterface {
	public void setSelectedFragment(TravelBaseFragment selectedFragment);
}
