/*
 * Handles the reply to a sign-up verification code request. On success it shows the phone number
 * captured at request time and switches the screen to the code entry layout; on failure it shows
 * the message.
 */
package com.ixratia.activity.account;

import com.ixratia.request.HttpListener;
import com.ixratia.request.VerifyCodeRequest;
import com.ixratia.request.XmlNode;

/**
 * 注册验证码已发送：显示发送到的手机号
 */
class RegisterCodeCallback implements HttpListener {
	private ActivitySignUp activity;
	/**
	 * Set once in the constructor; the reply is not read for it.
	 */
	private String phone;

	RegisterCodeCallback(ActivitySignUp activity, VerifyCodeRequest request, String phone) {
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
