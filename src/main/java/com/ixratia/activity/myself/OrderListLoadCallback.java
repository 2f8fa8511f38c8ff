/*
 * Applies one loaded page of orders to the short-lease order list screen, replacing the rows on
 * page one and appending them otherwise. It then updates the count label and the empty-state
 * views, reading the page and the total from the captured request object.
 */
package com.ixratia.activity.myself;

import android.view.View;

import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderListRequest;
import com.ixratia.request.XmlNode;

/**
 * 一页订单已取得：第一页时换掉列表，否则接在后面；显示订单总数，没有订单时提示
 */
class OrderListLoadCallback implements HttpListener {
	private ActivityShortLeaseOrderList activity;
	private String amountLabel;
	// 创建时屏幕正在发送的请求
	private OrderListRequest request;

	OrderListLoadCallback(ActivityShortLeaseOrderList activity, String amountLabel) {
		this.activity = activity;
		this.amountLabel = amountLabel;
		this.request = activity.orderRequest;
	}

	@Override
	public void beforeHandleResult() {
		// Hiding this view also clears the in-flight flag that the scroll listener checks, so
		// paging can start again after either success or failure.
		activity.loadingMoreView.setVisibility(View.GONE);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		if (activity.pageNumber == 1) {
			activity.orderAdapter.clear();
		}
		int total = request.getTotal();
		activity.orderAdapter.addOrders(request.getOrders(), total);
		activity.orderCountView.setText(amountLabel + total);
		// The empty state follows the server total, not the number of rows held.
		activity.noDataTip.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
		activity.noDataIcon.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHandleFailure(String message) {
		// Undoes the scroll listener's increment so the same page is requested next time; page one
		// is never decremented.
		if (activity.pageNumber > 1) {
			activity.pageNumber--;
		}
		activity.showToast(message);
	}
}
