/*
 * Adds nothing to FengWeiFoodAdapter, so the rows are the same under a separate type.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

/** 特产商品列表，同美食列表 */
public class LocalAdapter extends FengWeiFoodAdapter {

	public LocalAdapter(Context context) {
		super(context);
	}
}
