/*
 * Handles the response to an order-state request on the designated-driver order detail screen. The
 * server message is shown on every success. When payment is still needed, a credit-card payment
 * screen is started for the order, and the detail screen then closes with RESULT_OK.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.model.DriveInfo;
import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderStateRequest;
import com.ixratia.request.XmlNode;

/**
 * 支付结果：已由信用卡担保时提示并返回列表；尚未关联信用卡时转到关联信用卡，关联后以该卡担保此订单
 */
class OrderStateCallback implements HttpListener {
	private ActivityDaiDrivingOrderDetail activity;
	private OrderStateRequest request;

	OrderStateCallback(ActivityDaiDrivingOrderDetail activity, OrderStateRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(request.getMessage());
		if (request.isNeedPay()) {
			DriveInfo driveInfo = new DriveInfo();
			// Only orderId is filled in; the bind callback on the payment screen branches on it
			// being non-empty.
			driveInfo.orderId = activity.order.orderId;
			Intent intent = new Intent(activity, ActivityCreditPay.class);
			intent.putExtra("drive_info", driveInfo);
			activity.startActivity(intent);
		}
		// Runs whether or not the payment screen was started, so the detail screen finishes
		// beneath it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		// On failure the screen stays open.
		activity.showToast(message);
	}
}
