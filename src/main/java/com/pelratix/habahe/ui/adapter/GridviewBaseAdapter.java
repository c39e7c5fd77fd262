/*
 * Binds home module entries into item_grid cells, loading the picture URL into the network image
 * view and setting the title, which text hides when it is empty.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.ComHomeBaseModen;
import com.pelratix.habahe.ui.activity.ApplicationData;

/**
 * 首页模块条目的网格：图片和标题。
 */
public class GridviewBaseAdapter extends RowAdapter<ComHomeBaseModen> {

	public GridviewBaseAdapter(Context context) {
		super(context, R.layout.item_grid);
	}

	@Override
	protected void bind(View view, ComHomeBaseModen item) {
		// Unlike row, this keeps the image view visible even when the URL is null.
		ApplicationData.globalContext.setImageView((NetworkImageView) view.findViewById(R.id.item_img), item.getPicUrl());
		text(view, R.id.item_title, item.getTitle());
	}
}
