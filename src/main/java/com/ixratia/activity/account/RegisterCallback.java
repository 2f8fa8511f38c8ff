/*
 * Handles the registration reply. On success it calls the sign-up activity's registerUser with the
 * mobile, password and client id kept from the constructor; on failure it shows the message.
 */
package com.ixratia.activity.account;

import com.ixratia.request.HttpListener;
import com.ixratia.request.RegisterRequest;
import com.ixratia.request.XmlNode;

/**
 * 注册成功后用同一手机号和密码登录
 */
class RegisterCallback implements HttpListener {
	private ActivitySignUp activity;
	/**
	 * These are captured when the request is made because the success handler does not read the
	 * reply, so it passes on exactly what was sent.
	 */
	private String mobile;
	private String password;
	private String clientId;

	RegisterCallback(ActivitySignUp activity, RegisterRequest request, String mobile, String password, String clientId) {
		this.activity = activity;
		this.mobile = mobile;
		this.password = password;
		this.clientId = clientId;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		activity.registerUser(mobile, password, clientId);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
