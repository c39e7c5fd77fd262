/*
 * Paged list of history messages built on TitleListActivity. createList supplies a PageList with a
 * row adapter and two hooks. request asks for the next page, starting at the number of items
 * already loaded. getPage reads data.list into HistoryInfoModen objects.
 */
package com.pelratix.habahe.ui.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.HistoryInfoModen;
import com.pelratix.habahe.ui.adapter.RowAdapter;

import java.util.List;
import java.util.Map;

/**
 * 历史消息：标题、内容、时间，分页。
 */
public class HistoryInfoActivity extends TitleListActivity {

	@Override
	protected String getTitleText() {
		return "历史消息";
	}

	@Override
	protected PageList<?> createList() {
		return new PageList<HistoryInfoModen>(this, new RowAdapter<HistoryInfoModen>(this, R.layout.item_row) {
			@Override
			protected void bind(View view, HistoryInfoModen item) {
				row(view, null, item.getTitle(), item.getContent(), item.getCreateTime());
			}
		}) {
			@Override
			protected void request(Map<String, String> p) {
				// The offset equals the number of items already held; for example, with 20 loaded
				// the next request sends start "20".
				p.put("start", mItems.size() + "");
				Api.getHistoryInfo(p, this);
			}

			@Override
			protected List<HistoryInfoModen> getPage(Result<Object> result) {
				// Returns null when data or its list key is missing, because Result.getData gives
				// null in those cases.
				return result.getData("list", new TypeToken<List<HistoryInfoModen>>() {
				});
			}
		};
	}
}
