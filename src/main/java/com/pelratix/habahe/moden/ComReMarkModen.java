/*
 * Gson-filled review or reply row. score and time stay as the server's strings, so a numeric score
 * reads like "5.0".
 */
package com.pelratix.habahe.moden;

/** 点评或回帖 */
public class ComReMarkModen {
	private String avatar;
	private String name;
	private String time;
	private String content;
	private String score;

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}
}
