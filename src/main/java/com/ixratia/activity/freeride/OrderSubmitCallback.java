/*
 * Handles a free-ride order submission. On success it opens the order-success screen with the
 * submitter's result as the "order_info" extra. On failure it toasts on the order screen, which
 * stays open.
 */
package com.ixratia.activity.freeride;

import android.content.Intent;

import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderSubmitter;
import com.ixratia.request.XmlNode;

/**
 * 下单成功后去下单成功页（预付）；失败时提示原因
 */
class OrderSubmitCallback implements HttpListener {
	private ActivityFreeOrder activity;
	private OrderSubmitter submitter;

	OrderSubmitCallback(ActivityFreeOrder activity, OrderSubmitter submitter) {
		this.activity = activity;
		this.submitter = submitter;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		Intent intent = new Intent(activity, ActivityFreeDriveOrderSuccess.class);
		// The result is read from the submitter; the xml argument is not used.
		intent.putExtra("order_info", submitter.getResult());
		activity.startActivity(intent);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
