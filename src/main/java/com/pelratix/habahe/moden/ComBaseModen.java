/*
 * Gson-filled seller list entry. The score and id are strings, so a numeric reply value arrives as
 * text such as "4.0".
 */
package com.pelratix.habahe.moden;

/** 商家（景区、酒店、旅行社）列表的条目 */
public class ComBaseModen {
	private String id;
	private String name;
	private String picUrl;
	private String scoreStar;
	private String address;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getScoreStar() {
		return scoreStar;
	}

	public String getAddress() {
		return address;
	}
}
