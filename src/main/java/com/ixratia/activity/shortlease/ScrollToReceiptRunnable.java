/*
 * When run, scrolls the service page's scroll view to its very bottom using
 * fullScroll(FOCUS_DOWN).
 */
package com.ixratia.activity.shortlease;

import android.view.View;

/**
 * 打开发票后滚到页面底部，露出发票信息
 */
class ScrollToReceiptRunnable implements Runnable {
	private SelectServiceActivity activity;

	ScrollToReceiptRunnable(SelectServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.serviceScrollView.fullScroll(View.FOCUS_DOWN);
	}
}
