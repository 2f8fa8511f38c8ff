/*
 * Tracks an order submission on the confirm-order screen. Success hands the submitter to the
 * screen. Failure clears the pending mark so the user can submit again, then shows the message.
 */
package com.ixratia.activity.shortlease;

import com.ixratia.request.HttpListener;
import com.ixratia.request.OrderSubmitter;
import com.ixratia.request.XmlNode;

/**
 * 订单已提交：转到下单结果页。提交中不能再次提交；失败时提示并可重新提交
 */
class SubmitCallback implements HttpListener {
	private ConfirmOrderActivity activity;
	private OrderSubmitter submitter;

	SubmitCallback(ConfirmOrderActivity activity, OrderSubmitter submitter) {
		this.activity = activity;
		this.submitter = submitter;
		// The mark is set at construction, so it exists before any result arrives.
		activity.pendingSubmit = submitter;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.onSubmitSuccess(submitter);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.pendingSubmit = null;
		activity.showToast(message);
	}
}
