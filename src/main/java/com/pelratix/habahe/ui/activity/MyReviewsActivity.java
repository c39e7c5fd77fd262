/*
 * Lists the reviews for the type and id passed in the intent extras, page by page through
 * PageList.
 */
package com.pelratix.habahe.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.ComReMarkModen;
import com.pelratix.habahe.ui.adapter.RemarkAdapter;
import com.pelratix.habahe.utils.Tools;

import java.util.List;
import java.util.Map;

/**
 * 全部评价：extras 的 type（1 商品，2 商家，3 帖子）和 id，分页。
 */
public class MyReviewsActivity extends TitleListActivity {

	@Override
	protected String getTitleText() {
		return "全部评价";
	}

	@Override
	protected PageList<?> createList() {
		return new PageList<ComReMarkModen>(this, new RemarkAdapter(this)) {
			@Override
			protected void request(Map<String, String> p) {
				p.put("type", getIntent().getStringExtra("type"));
				p.put("id", Tools.getSubString(getIntent().getStringExtra("id"), "."));
				// The offset is the number of reviews already loaded; a refresh clears mItems, so
				// it restarts at 0.
				p.put("start", mItems.size() + "");
				Api.getReviewList(p, this);
			}

			@Override
			protected List<ComReMarkModen> getPage(Result<Object> result) {
				// Each page is read from the list field of the response data.
				return result.getData("list", new TypeToken<List<ComReMarkModen>>() {
				});
			}
		};
	}
}
