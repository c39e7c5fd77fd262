/*
 * Single-method callback that hands an untyped result object to its implementer.
 */
package com.pelratix.habahe.ui.activity;

/**
 * 回调接口
 */
public interface RequestListener {
	void callBack(Object obj);
}
