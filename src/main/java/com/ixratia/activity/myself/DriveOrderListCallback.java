/*
 * Applies one page of a DriveOrderListRequest to the order list screen and keeps the screen's
 * paging state in step.
 */
package com.ixratia.activity.myself;

import android.view.View;

import com.ixratia.request.DriveOrderListRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 一页代驾订单已取得：第一页时换掉列表，否则接在后面；显示订单总数，没有订单时提示
 */
class DriveOrderListCallback implements HttpListener {
	private ActivityDriveOrderList activity;
	private String label;
	// 创建时屏幕正在发送的请求
	private DriveOrderListRequest request;

	DriveOrderListCallback(ActivityDriveOrderList activity, String label) {
		this.activity = activity;
		this.label = label;
		this.request = activity.orderLoader;
	}

	@Override
	public void beforeHandleResult() {
		// The footer doubles as the loading flag for DriveOrderScrollListener, so hiding it here
		// allows the next page to be requested.
		activity.footerView.setVisibility(View.GONE);
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		if (activity.pageNo == 1) {
			activity.orderAdapter.clear();
		}
		activity.orderAdapter.addOrders(request.getOrders());
		activity.loadCount = request.getTotal();
		activity.orderCountText.setText(label + activity.loadCount);
		// loadCount is the server's total, not the number of rows held, so the tip shows only when
		// that total is 0.
		activity.noDataTip.setVisibility(activity.loadCount == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onHandleFailure(String message) {
		if (activity.pageNo > 1) {
			// The page number was raised before this request, so lowering it lets the next scroll
			// retry the same page. For example, if page 3 fails, pageNo returns to 2 and the next
			// load asks for page 3 again.
			activity.pageNo--;
		}
		activity.showToast(message);
	}
}
