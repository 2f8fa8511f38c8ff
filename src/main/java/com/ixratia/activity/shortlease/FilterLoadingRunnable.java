/*
 * Runnable that sets a loading overlay to shown or hidden when it runs; the view and the choice
 * are both fixed when it is built.
 */
package com.ixratia.activity.shortlease;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 显示或隐藏筛选页的加载层
 */
class FilterLoadingRunnable implements Runnable {
	private FrameLayout loadingView;
	private boolean show;

	FilterLoadingRunnable(FrameLayout loadingView, boolean show) {
		this.loadingView = loadingView;
		this.show = show;
	}

	@Override
	public void run() {
		// GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
