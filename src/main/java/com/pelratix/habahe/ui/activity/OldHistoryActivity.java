/*
 * Pages through the entries of home module 600001 and opens each tapped entry by its type through
 * intentActivityFromType.
 */
package com.pelratix.habahe.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.ComHomeBaseModen;
import com.pelratix.habahe.ui.adapter.GridviewBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 怀旧：首页模块 600001 的条目分页，点一行按类型打开。
 */
public class OldHistoryActivity extends TitleListActivity {

	@Override
	protected String getTitleText() {
		return "怀旧";
	}

	@Override
	protected PageList<?> createList() {
		return new PageList<ComHomeBaseModen>(this, new GridviewBaseAdapter(this)) {
			@Override
			protected void request(Map<String, String> p) {
				p.put("code", "600001");
				// The offset is the number of entries already loaded.
				p.put("start", mItems.size() + "");
				Api.getApp(p, this, this);
			}

			@Override
			protected List<ComHomeBaseModen> getPage(Result<Object> result) {
				// Entries are read from the appModuleInfos field.
				return result.getData("appModuleInfos", new TypeToken<List<ComHomeBaseModen>>() {
				});
			}

			@Override
			protected void onItem(ComHomeBaseModen item) {
				intentActivityFromType(item);
			}
		};
	}
}
