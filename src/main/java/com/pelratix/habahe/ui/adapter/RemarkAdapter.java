/*
 * Binds remarks into item_row: avatar, name with an optional score, content and time.
 */
package com.pelratix.habahe.ui.adapter;

import android.content.Context;
import android.view.View;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.ComReMarkModen;
import com.pelratix.habahe.utils.Tools;

/**
 * 点评和回帖：头像、名字（有评分时加上评分）、内容、时间。
 */
public class RemarkAdapter extends RowAdapter<ComReMarkModen> {

	public RemarkAdapter(Context context) {
		super(context, R.layout.item_row);
	}

	@Override
	protected void bind(View view, ComReMarkModen item) {
		// An empty score adds nothing, while a score of 4.5 appends two spaces and "4.5分" to the
		// name.
		String score = Tools.isEmpty(item.getScore()) ? "" : "  " + item.getScore() + "分";
		row(view, item.getAvatar(), item.getName() + score, item.getContent(), item.getTime());
	}
}
