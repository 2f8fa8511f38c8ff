/*
 * Handles both the confirm click and the cancel request's result. The click dismisses the dialog
 * and sends a cancel action for the current order, with this same object as the listener. On
 * success it shows the server message, sets RESULT_OK and finishes the detail page; on failure it
 * shows the message.
 */
package com.ixratia.activity.myself;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderStateRequest;
import com.ixratia.request.XmlNode;

/**
 * 确认取消订单：取消后提示并返回列表
 */
class CancelOrderPositiveListener implements DialogInterface.OnClickListener, HttpListener {
	private ActivityDaiDrivingOrderDetail activity;
	private OrderStateRequest request;

	CancelOrderPositiveListener(ActivityDaiDrivingOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A new request is made on each click and kept in a field, because onHandleSuccess reads
		// its message.
		request = new OrderStateRequest(activity);
		request.setOrderId(activity.order.orderId);
		request.setAction("cancel");
		request.sendRequest(this);
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(request.getMessage());
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
