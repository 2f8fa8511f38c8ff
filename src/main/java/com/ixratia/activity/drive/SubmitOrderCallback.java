/*
 * Handles an order submission. On success it writes the returned order id and payment-order id
 * into the confirmation screen's drive info, then opens the payment screen with that drive info as
 * the "drive_info" extra. Failures are toasted.
 */
package com.ixratia.activity.drive;

import android.content.Intent;

import com.ixratia.request.HttpListener;
import com.ixratia.request.SubmitOrderRequest;
import com.ixratia.request.XmlNode;

/**
 * 订单已提交：记下订单号，进入支付界面；失败时提示
 */
class SubmitOrderCallback implements HttpListener {
	private ActivityConfirmOrder activity;
	private SubmitOrderRequest request;

	SubmitOrderCallback(ActivityConfirmOrder activity, SubmitOrderRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// Both ids are written before the extra is added, so the drive info handed to the payment
		// screen already carries the orderId that its detail listeners read.
		activity.driveInfo.orderId = request.getOrderId();
		activity.driveInfo.payOrderId = request.getPayOrderId();
		Intent intent = new Intent(activity, ActivityPayOrder.class);
		intent.putExtra("drive_info", activity.driveInfo);
		activity.startActivity(intent);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
