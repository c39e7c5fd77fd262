/*
 * Application subclass whose onCreate publishes itself in the static globalContext. Api uses
 * globalContext for preferences, resource strings and the request queue. The Volley queue and the
 * image loader are each created on first use and then shared. The image loader keeps recent
 * bitmaps in a small in-memory LRU cache.
 */
package com.pelratix.habahe.ui.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * 应用程序：全局的 Context、网络请求队列和图片加载。
 */
public class ApplicationData extends Application {
	public static ApplicationData globalContext;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Android runs Application.onCreate before any activity starts, so code in activities can
		// read globalContext afterwards.
		globalContext = this;
	}

	public RequestQueue getRequestQueue() {
		// Created on first call and reused, so all requests and image loads share one queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(this);
		}
		return mRequestQueue;
	}

	/** 用 Volley 加载网络图片 */
	public void setImageView(NetworkImageView view, String url) {
		if (mImageLoader == null) {
			// sizeOf is not overridden, so the LruCache counts entries, not bytes. The limit is 40
			// bitmaps whatever their size.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String key) {
					return cache.get(key);
				}

				@Override
				public void putBitmap(String key, Bitmap bitmap) {
					cache.put(key, bitmap);
				}
			});
		}
		// On the first call the loader is built on the shared queue; every later call reuses it
		// and its cache.
		view.setImageUrl(url, mImageLoader);
	}

	/** 退出登录 */
	public void clearToken() {
		// commit writes synchronously, so once this returns Api.getToken gives "" and screens
		// treat the user as logged out.
		getSharedPreferences("file_user_info", MODE_PRIVATE).edit().remove("token").commit();
	}
}
