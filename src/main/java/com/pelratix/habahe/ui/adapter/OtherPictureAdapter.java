/*
 * Grid of image URLs, where each cell is a NetworkImageView built in code at full width and a
 * fixed 100dp height, cropped to fill the cell.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.ApplicationData;
import com.pelratix.habahe.utils.Tools;

/**
 * 帖子的图片网格，图片高 100dp。
 */
public class OtherPictureAdapter extends TravelBaseAdapter<String> {
	private int mHeight;

	public OtherPictureAdapter(Context context, boolean big) {
		super(context);
		// Converted to pixels once here, so every cell shares the same height.
		mHeight = Tools.dip2px(context, 100);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NetworkImageView iv = (NetworkImageView) view;
		// The cell is built and styled only when no recycled view is given; a reused cell only
		// gets its new image.
		if (iv == null) {
			iv = new NetworkImageView(mContext);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.color.img_bg);
		}
		// The item itself is the image URL.
		ApplicationData.globalContext.setImageView(iv, getItem(position));
		return iv;
	}
}
