/*
 * Reuses the scenic-area seller list with type code 1603 and its own title.
 */
package com.pelratix.habahe.ui.activity;

/**
 * 住宿：同美景，只是商家类型和标题不同。
 */
public class HomeHotelListyActivity extends HomeSceneAreaListActivity {
	{
		mTypeCode = "1603";
		mTitle = "住宿";
	}
}
