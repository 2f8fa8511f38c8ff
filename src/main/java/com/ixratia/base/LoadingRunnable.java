/*
 * Sets the loading layer to VISIBLE when show is true and to GONE otherwise. GONE also takes it
 * out of layout, so it uses no space while hidden.
 */
package com.ixratia.base;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 显示或隐藏页面的加载层
 */
class LoadingRunnable implements Runnable {
	private BaseFragmentActivity activity;
	private FrameLayout loadingLayout;
	private boolean show;

	LoadingRunnable(BaseFragmentActivity activity, FrameLayout loadingLayout, boolean show) {
		this.activity = activity;
		this.loadingLayout = loadingLayout;
		this.show = show;
	}

	@Override
	public void run() {
		loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
