/*
 * Handles the unbind result for the credit-pay page. On success it shows the unbind message, sets
 * RESULT_OK and finishes the page. On failure it only shows the message.
 */
package com.ixratia.activity.myself;

import android.app.Activity;

import com.ixratia.R;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;

/**
 * 信用卡已解除绑定：提示并关闭页面
 */
class BindInfoCallback implements HttpListener {
	private ActivityCreditPay activity;

	BindInfoCallback(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(activity.getString(R.string.myself_credit_unbind_success));
		// The result is set before finish so that the calling activity receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
