/*
 * Same grid cells as GridviewBaseAdapter, picture and title, under a separate type.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

/** 攻略的线路精选网格 */
public class StrategyGridviewAdapter extends GridviewBaseAdapter {

	public StrategyGridviewAdapter(Context context) {
		super(context);
	}
}
