/*
 * One history message holding its title, body and creation time, all kept as the server's strings.
 */
package com.pelratix.habahe.moden;

/** 历史消息 */
public class HistoryInfoModen {
	private String title;
	private String content;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
