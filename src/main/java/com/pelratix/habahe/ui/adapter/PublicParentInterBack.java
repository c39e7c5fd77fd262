/*
 * Callback for row clicks, which receives the clicked row view and the tag stored on it.
 */
package com.pelratix.habahe.ui.adapter;

import android.view.View;

/**
 * 列表的一行被点时通知界面：v 为这一行，object 为它的数据。
 */
public interface PublicParentInterBack {
	void onBackActivity(View v, Object object);
}
