/*
 * Tells the user the SMS code was sent when the request succeeds, or shows the server message on
 * failure; the request passed to the constructor is not kept.
 */
package com.ixratia.activity.myself;

import com.ixratia.R;
import com.ixratia.request.HttpListener;
import com.ixratia.request.VerifyCodeRequest;
import com.ixratia.request.XmlNode;

/**
 * 短信验证码已发送
 */
class VerifyCodeCallback implements HttpListener {
	private ActivityCreditPay activity;

	VerifyCodeCallback(ActivityCreditPay activity, VerifyCodeRequest request) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.showToast(activity.getString(R.string.myself_credit_code_sent));
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
