/*
 * Checks whether a URL answers HTTP 200, using a 5-second connect timeout and a 5-second read
 * timeout, through one shared instance.
 */
package com.pelratix.habahe.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检测网页地址是否可用。
 */
public class DetectionNetworkUtils {
	private static DetectionNetworkUtils instance = new DetectionNetworkUtils();

	public static DetectionNetworkUtils getInstance() {
		return instance;
	}

	/** 地址应答 200 时为 true；须在子线程调用 */
	public boolean validStatusCode(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			conn.disconnect();
			// Any other code, such as 404, gives false, as does any exception, including a
			// malformed URL or a timeout.
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}
}
