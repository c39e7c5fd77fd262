/*
 * Gson-filled holder for one delivery address. Every field is a string, so numeric ids from the
 * reply arrive as text. It is Serializable, so it can be put into a Bundle.
 */
package com.pelratix.habahe.moden;

import java.io.Serializable;

/** 我的收货地址 */
public class AdressModen implements Serializable {
	private String id;
	private String name;
	private String mobile;
	private String allAddress;
	private String isDefault;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAllAddress() {
		return allAddress;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
