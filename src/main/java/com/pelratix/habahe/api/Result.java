package com.pelratix.habahe.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 接口返回的结果：ret 为 1 表示成功，msg 为提示，data 为 Gson 读出的对象（数字为 double，
 * 所以 id 和数量转成文字时是 "12.0" 这种形式）。
 */
public class Result<T> {
	private static final Gson GSON = new Gson();
	private int ret;
	private String msg;
	private Map<String, Object> data;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public Map<String, Object> getData() {
		return data;
	}

	/** 把 data 中 key 对应的值转成指定类型，没有时返回 null */
	public <E> E getData(String key, TypeToken<E> type) {
		return data == null ? null : convert(data.get(key), type);
	}

	/** 把整个 data 转成指定类型 */
	public <E> E getData(TypeToken<E> type) {
		return convert(data, type);
	}

	private static <E> E convert(Object value, TypeToken<E> type) {
		return value == null ? null : GSON.<E>fromJson(GSON.toJsonTree(value), type.getType());
	}
}
