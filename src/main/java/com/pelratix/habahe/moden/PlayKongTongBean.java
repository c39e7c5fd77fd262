/*
 * Activity entry with its title, cover photo and web page, all as text.
 */
package com.pelratix.habahe.moden;

/** 活动（网页）条目 */
public class PlayKongTongBean {
	private String title;
	private String photoUrl;
	private String htmlUrl;

	public String getTitle() {
		return title;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}
}
