/*
 * Gson-filled home-page entry. BaseActivity.openByType reads type to choose the screen to open and
 * passes contentId in the Bundle. For web pages it also passes htmlUrl and picUrl.
 */
package com.pelratix.habahe.moden;

/** 首页模块的条目：type 1 网页，2 商品，3 商家，4 旅行社，contentId 为要打开的对象 */
public class ComHomeBaseModen {
	private String type;
	private String contentId;
	private String htmlUrl;
	private String picUrl;
	private String title;
	private String author;
	private String avatar;

	public String getType() {
		return type;
	}

	public String getContentId() {
		return contentId;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}
}
