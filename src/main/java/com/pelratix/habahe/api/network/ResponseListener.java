/*
 * One object receives both the parsed Result and Volley errors, so Api can pass it as both
 * listeners.
 */
package com.pelratix.habahe.api.network;

import com.android.volley.Response;
import com.pelratix.habahe.api.Result;

/**
 * 同时接收结果和网络错误的监听，T 为原始应答的类型，D 为结果数据的类型。
 */
public interface ResponseListener<T, D> extends Response.Listener<Result<D>>, Response.ErrorListener {
	void onResponse(Result<D> response);
}
