/*
 * Starts the next page load when the list is scrolled to its end. The loading-more footer's
 * visibility serves as the in-flight guard, so one scroll burst starts only one request.
 */
package com.ixratia.activity.myself;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚到列表底部且还有订单未加载时加载下一页
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {
	private ActivityShortLeaseOrderList activity;

	OrderListScrollListener(ActivityShortLeaseOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, 5 as the first visible item plus 10 visible rows reaches a total of 15.
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		boolean loading = activity.loadingMoreView.getVisibility() == View.VISIBLE;
		if (atBottom && !loading && activity.orderAdapter.getCount() < activity.orderAdapter.getTotal()) {
			// Shown before loading, so later onScroll calls see it and skip.
			activity.loadingMoreView.setVisibility(View.VISIBLE);
			activity.pageNumber++;
			activity.loadOrders(activity.defaultState, activity.orderAmountText);
		}
	}
}
