/*
 * Loads each clicked link in the same WebView, and returning true marks the navigation as handled
 * here.
 */
package com.pelratix.habahe.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页中的链接在本 WebView 中打开。
 */
public class MyWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
