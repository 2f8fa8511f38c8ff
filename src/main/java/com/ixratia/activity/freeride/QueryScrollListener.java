/*
 * Loads the next page of query results when the user scrolls to the bottom of the list.
 */
package com.ixratia.activity.freeride;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚到列表底部且还有车未加载时，显示底部的加载中并加载下一页；加载中不再重复加载
 */
class QueryScrollListener implements AbsListView.OnScrollListener {
	private ActivityQueryCarList activity;

	QueryScrollListener(ActivityQueryCarList activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// All three must hold: the footer is not visible, so no load is in flight; the adapter has
		// fewer cars than carCount; and the last visible row reaches the end. For example, a first
		// visible row of 12 with 8 rows visible reaches a total of 20, so the next page loads.
		if (activity.loadingFooter.getVisibility() != View.VISIBLE
				&& activity.carAdapter.getCount() < activity.carCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The footer is shown before the load starts, so further scroll events fail the first
			// test until a callback hides it again.
			activity.loadingFooter.setVisibility(View.VISIBLE);
			activity.loadCarList(false);
		}
	}
}
