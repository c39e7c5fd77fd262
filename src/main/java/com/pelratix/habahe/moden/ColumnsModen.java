/*
 * Holds a column's display name and the web page it links to.
 */
package com.pelratix.habahe.moden;

/** 走进的栏目 */
public class ColumnsModen {
	private String name;
	private String htmlUrl;

	public String getName() {
		return name;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}
}
