/*
 * Gson-filled profile holding the avatar, nickname, user name, phone, email and gender, all kept
 * as text, including gender.
 */
package com.pelratix.habahe.moden;

/** 个人信息 */
public class USerInfoModen {
	private String avatar;
	private String nickname;
	private String userName;
	private String phone;
	private String email;
	private String gender;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}
}
