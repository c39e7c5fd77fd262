/*
 * Shows entries in item_row with only photo and title; text and info are passed as null, so
 * RowAdapter.text hides both of those lines.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.PlayKongTongBean;

/**
 * 活动列表：图片和标题。
 */
public class HuoDongAdapter extends RowAdapter<PlayKongTongBean> {

	public HuoDongAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	@Override
	protected void bind(View view, PlayKongTongBean item) {
		row(view, item.getPhotoUrl(), item.getTitle(), null, null);
	}
}
