/*
 * Reads the current city's fields by position from the list returned by Api.getCityMessage:
 * address, province, city, county, longitude and latitude at indices 0 to 5. Each getter reads the
 * list again on every call.
 */
package com.pelratix.habahe.utils;

import com.pelratix.habahe.api.Api;

/**
 * 当前城市（首页保存的 file_city_info）的位置和编码。
 */
public class LocationTools {
	private static LocationTools instance = new LocationTools();

	public static LocationTools getInstance() {
		return instance;
	}

	private String get(int index) {
		return (String) Api.getCityMessage().get(index);
	}

	public String getAddress() {
		return get(0);
	}

	public String getProvince() {
		return get(1);
	}

	public String getCity() {
		return get(2);
	}

	public String getCounty() {
		return get(3);
	}

	public String getLongitude() {
		return get(4);
	}

	public String getLatitude() {
		return get(5);
	}

	/** 行政区编码，去掉小数部分 */
	public String getCodeId(String code) {
		// A code such as "1234.0" becomes "1234", and a null code gives an empty string.
		return Tools.getSubString(code, ".");
	}
}
