/*
 * Shows a paged seller list for the type code in mTypeCode, titled by mTitle. Subclasses change
 * both fields in instance initializers, which run before createList is reached from onCreate.
 */
package com.pelratix.habahe.ui.activity;

/**
 * 美景：商家分页列表，点一行打开商家详情。
 */
public class HomeSceneAreaListActivity extends TitleListActivity {
	/** 商家类型编码和标题，住宿页改写 */
	protected String mTypeCode = "1602", mTitle = "美景";

	@Override
	protected String getTitleText() {
		return mTitle;
	}

	@Override
	protected PageList<?> createList() {
		return PageList.sellers(this, mTypeCode);
	}
}
