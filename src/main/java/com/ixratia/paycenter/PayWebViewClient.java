/*
 * WebView client for the web pay screen that turns the activity's loading indicator on at the
 * start of each page load and off when the page finishes.
 */
package com.ixratia.paycenter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付网页在本页内打开，加载时显示加载中
 */
class PayWebViewClient extends WebViewClient {
	private ActivityPayCenterWeb activity;

	PayWebViewClient(ActivityPayCenterWeb activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps every link inside the app
		// instead of passing it to an external browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.showLoading(false);
	}
}
