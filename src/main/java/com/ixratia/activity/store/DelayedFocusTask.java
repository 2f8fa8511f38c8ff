/*
 * Runs once layout is done so it can read measured view sizes, then takes focus off the location
 * input.
 */
package com.ixratia.activity.store;

import android.widget.RelativeLayout;

/**
 * 页面布局完成后：记下收起面板时移动的距离（第一行的高度）和搜索框的布局，搜索框不抢焦点
 */
class DelayedFocusTask implements Runnable {
	private ActivityStoreList activity;

	DelayedFocusTask(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skipped when the screen is already closing.
		if (activity.isFinishing()) {
			return;
		}
		// Measured only once; a nonzero offset is kept on later runs.
		if (activity.offset == 0) {
			activity.offset = activity.firstRow.getHeight();
		}
		activity.searchLayoutParams = (RelativeLayout.LayoutParams) activity.locationInput.getLayoutParams();
		activity.locationInput.clearFocus();
	}
}
