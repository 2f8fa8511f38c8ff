/*
 * Handles the password reset reply. On success it shows the reset-success text and closes the
 * reset screen without setting a result code; on failure it shows the server's message.
 */
package com.ixratia.activity.account;

import com.ixratia.R;
import com.ixratia.request.HttpListener;
import com.ixratia.request.ResetPasswordRequest;
import com.ixratia.request.XmlNode;

/**
 * 密码已重置：提示后回到登录页
 */
class ResetPasswordCallback implements HttpListener {
	private ActivityLoginCallBack activity;

	ResetPasswordCallback(ActivityLoginCallBack activity, ResetPasswordRequest request) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// The success text comes from a string resource, not from the reply, which is not read.
		activity.showToast(activity.getString(R.string.login_reset_pwd_success));
		activity.finish();
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
