/*
 * Builds a password reset from the mobile number, SMS code, new password and its confirmation,
 * sent under the keys mobile, verifyCode, password and confirmPassword.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 找回密码：手机号、短信验证码、新密码及确认密码
 */
public class ResetPasswordRequest extends BaseHttpRequest {

	public ResetPasswordRequest(Context context) {
		super(context, "ResetPassword");
	}

	public void setParams(String mobile, String verifyCode, String password, String confirmPassword) {
		setParam("mobile", mobile);
		setParam("verifyCode", verifyCode);
		setParam("password", password);
		setParam("confirmPassword", confirmPassword);
	}
}
