/*
 * Same rows as HuoDongAdapter, photo and title only, under its own type.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;

/** 玩乐列表，同活动列表 */
public class PlayKongTongAdapter extends HuoDongAdapter {

	public PlayKongTongAdapter(Context context) {
		super(context);
	}
}
