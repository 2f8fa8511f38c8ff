/*
 * Stores the loaded drive order on the detail screen and starts the service note request. A
 * failure shows the message and closes the screen.
 */
package com.ixratia.activity.myself;

import com.ixratia.request.DaiDrivingOrderDetailRequest;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 代驾订单已取得：接着取服务说明，之后显示订单
 */
class OrderDetailCallback implements HttpListener {
	private ActivityDaiDrivingOrderDetail activity;
	private DaiDrivingOrderDetailRequest request;

	OrderDetailCallback(ActivityDaiDrivingOrderDetail activity, DaiDrivingOrderDetailRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.order = request.getResult();
		activity.loadServiceNote();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
		// Without an order there is nothing to display, so the screen closes.
		activity.finish();
	}
}
