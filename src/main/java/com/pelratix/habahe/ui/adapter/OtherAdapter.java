/*
 * Binds posts into item_row: the author picture, the publisher name as title, the content as text,
 * and as info the publish time and address joined by two spaces.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.SocialInfoModen;

/**
 * 找地主的帖子：头像、发帖人、内容、时间和地点。
 */
public class OtherAdapter extends RowAdapter<SocialInfoModen> {

	public OtherAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	@Override
	protected void bind(View view, SocialInfoModen item) {
		row(view, item.getAuthorPic(), item.getPublishName(), item.getContent(),
				item.getPublishTime() + "  " + item.getAddress());
	}
}
