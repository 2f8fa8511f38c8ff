/*
 * Builds a login request from the mobile number, password and client id; the device id and model
 * are extra parameters, each set by its own method.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 登录：手机号、密码、客户端id，成功返回 user 节点
 */
public class LoginRequest extends BaseHttpRequest {

	public LoginRequest(Context context) {
		super(context, "Login");
	}

	public void setParams(String mobile, String password, String clientId) {
		setParam("mobile", mobile);
		setParam("password", password);
		setParam("clientId", clientId);
	}

	public void setDeviceId(String deviceId) {
		setParam("deviceId", deviceId);
	}

	public void setDeviceModel(String deviceModel) {
		setParam("deviceModel", deviceModel);
	}
}
