/*
 * Handles the reply to a password-reset verification code request. On success it shows the phone
 * captured at request time and switches the reset screen to its code entry layout; on failure it
 * shows the message.
 */
package com.ixratia.activity.account;

import com.ixratia.request.HttpListener;
import com.ixratia.request.VerifyCodeRequest;
import com.ixratia.request.XmlNode;

/**
 * 找回密码验证码已发送：显示发送到的手机号
 */
class ResetCodeCallback implements HttpListener {
	private ActivityLoginCallBack activity;
	/**
	 * Set once in the constructor; the success handler does not read the reply.
	 */
	private String phone;

	ResetCodeCallback(ActivityLoginCallBack activity, VerifyCodeRequest request, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.phoneText.setText(phone);
		activity.showCodeLayout();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
