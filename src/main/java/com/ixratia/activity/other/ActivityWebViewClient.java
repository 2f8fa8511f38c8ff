/*
 * Keeps link navigation inside the WebView by loading each clicked URL in the same view.
 */
package com.ixratia.activity.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接在本页打开
 */
class ActivityWebViewClient extends WebViewClient {
	private ActivityWeb activity;

	ActivityWebViewClient(ActivityWeb activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled here.
		return true;
	}
}
