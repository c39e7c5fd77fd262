package com.pelratix.habahe.ui.activity;

import android.view.View;

import com.pelratix.habahe.R;

/**
 * 美景：商家分页列表，点一行打开商家详情。
 */
public class HomeSceneAreaListActivity extends TitleListActivity {
	/** 商家类型编码和标题，住宿页改写 */
	protected String mTypeCode = "1602", mTitle = "美景";

	{
		mLayout = R.layout.home_scene_area;
		mListId = R.id.home_cate_xlist;
	}

	@Override
	protected void initView() {
		super.initView();
		// 商家列表不排序：隐藏排序栏
		((View) findViewById(R.id.home_category_all).getParent()).setVisibility(View.GONE);
	}

	@Override
	protected String getTitleText() {
		return mTitle;
	}

	@Override
	protected PageList<?> createList() {
		return PageList.sellers(this, mTypeCode);
	}
}
