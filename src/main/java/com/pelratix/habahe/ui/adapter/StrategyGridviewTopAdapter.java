/*
 * Uses GridviewBaseAdapter's picture-and-title cells unchanged, under its own type.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

/** 攻略的旅行社网格 */
public class StrategyGridviewTopAdapter extends GridviewBaseAdapter {

	public StrategyGridviewTopAdapter(Context context) {
		super(context);
	}
}
