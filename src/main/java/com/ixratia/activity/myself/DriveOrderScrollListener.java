/*
 * Requests the next page of drive orders when the list is scrolled to its end.
 */
package com.ixratia.activity.myself;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚到列表底部且还有订单未加载时加载下一页
 */
class DriveOrderScrollListener implements AbsListView.OnScrollListener {
	private ActivityDriveOrderList activity;

	DriveOrderScrollListener(ActivityDriveOrderList activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible item 10 with 5 visible and 15 in total gives 15 >= 15, so the
		// end is reached. An empty list never counts as the end.
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// A visible footer means a request is in flight; it is shown just below and hidden again
		// by DriveOrderListCallback.
		boolean loading = activity.footerView.getVisibility() == View.VISIBLE;
		if (atBottom && !loading && activity.orderAdapter.getCount() < activity.loadCount) {
			activity.footerView.setVisibility(View.VISIBLE);
			activity.pageNo++;
			activity.loadOrders(activity.orderStatus, activity.orderAmountLabel);
		}
	}
}
