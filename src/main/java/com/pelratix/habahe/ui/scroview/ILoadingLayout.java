/*
 * Sets how a loading layout looks: its typeface, last-updated text, loading drawable, and the
 * labels for the pull, refreshing and release states.
 */
package com.pelratix.habahe.ui.scroview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载布局的接口
 * 
 *
 */
public interface ILoadingLayout {

	public void setTextTypeface(Typeface tf);

	/**
	 * The label set here is used as the last-updated text.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	/**
	 * 下拉刷新
	 * 
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 刷新
	 * 
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 释放
	 * 
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

}
