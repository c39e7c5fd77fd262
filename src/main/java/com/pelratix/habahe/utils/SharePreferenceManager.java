/*
 * Keeps one SharedPreferences file in a shared instance. createFile switches it to the named
 * private file, and every later read and write goes to that file until the next createFile, which
 * must come first. Missing strings read as "" and missing booleans as true.
 */
package com.pelratix.habahe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一次操作一个命名的偏好文件：先 createFile，再读写。
 */
public class SharePreferenceManager {
	private static SharePreferenceManager instance = new SharePreferenceManager();
	private SharedPreferences mSp;

	public static SharePreferenceManager getInstance() {
		return instance;
	}

	public void createFile(Context context, String name) {
		mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// commit writes synchronously and returns only after the value is stored.
		mSp.edit().putString(key, value).commit();
	}

	public String getValue(String key) {
		return mSp.getString(key, "");
	}

	/** 是否接收推送，默认接收 */
	public void setReceiver(String key, boolean receive) {
		mSp.edit().putBoolean(key, receive).commit();
	}

	public boolean getReceiver(String key) {
		return mSp.getBoolean(key, true);
	}
}
