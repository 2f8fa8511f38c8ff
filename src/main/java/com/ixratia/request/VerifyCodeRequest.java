/*
 * Asks the server to send an SMS verification code to a mobile number for one of three uses.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 发送短信验证码
 */
public class VerifyCodeRequest extends BaseHttpRequest {

	/**
	 * 验证码用途：注册、找回密码、绑定银行卡
	 */
	public enum CodeType {
		regist, resetpwd, bindcard
	}

	public VerifyCodeRequest(Context context) {
		super(context, "SendVerifyCode");
	}

	public void setParams(String mobile, CodeType type) {
		setParam("mobile", mobile);
		// The enum constant itself is passed to setParam.
		setParam("type", type);
	}
}
