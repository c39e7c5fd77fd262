/*
 * Base for screens with a title bar and one paged list. Subclasses give the title and a PageList,
 * and initData binds that list to the XListView found under mListId, which loads the first page.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.widget.XListView;

/**
 * 标题栏加一个分页列表的界面，子类给出标题和列表。
 */
public abstract class TitleListActivity extends BaseActivity {
	/** 布局和其中列表的 id */
	protected int mLayout = R.layout.travel_agency_activity, mListId = R.id.travel_agecy_xlist;

	protected abstract String getTitleText();

	protected abstract PageList<?> createList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mLayout and mListId are read after construction, so a subclass can switch them in a
		// field initializer.
		setContentView(mLayout);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_tv_name)).setText(getTitleText());
	}

	@Override
	protected void initData() {
		createList().init((XListView) findViewById(mListId));
	}

	@Override
	protected void registerListener() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_iv) {
			finish();
		}
	}
}
