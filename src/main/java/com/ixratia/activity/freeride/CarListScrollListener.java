/*
 * Loads the next page of the free-ride list when the user scrolls to its bottom.
 */
package com.ixratia.activity.freeride;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚到列表底部且还有车未加载时，显示底部的加载中并加载下一页；加载中不再重复加载
 */
class CarListScrollListener implements AbsListView.OnScrollListener {
	private FreeCarListFragment fragment;

	CarListScrollListener(FreeCarListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// All three must hold: the footer is not visible, so no load is in flight; the adapter has
		// fewer cars than carCount; and the last visible row reaches the end. For example, a first
		// visible row of 12 with 8 rows visible reaches a total of 20, so the next page loads.
		if (fragment.loadingFooter.getVisibility() != View.VISIBLE
				&& fragment.carAdapter.getCount() < fragment.carCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The footer is shown before the load starts, so further scroll events fail the first
			// test until a callback hides it again.
			fragment.loadingFooter.setVisibility(View.VISIBLE);
			fragment.loadCarList(false);
		}
	}
}
