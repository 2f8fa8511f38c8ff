/*
 * Builds a registration from the mobile number, password, SMS code and an optional promo code, all
 * sent as given.
 */
package com.ixratia.request;

import android.content.Context;

/**
 * 注册：手机号、密码、短信验证码、促销码（可为空）
 */
public class RegisterRequest extends BaseHttpRequest {

	public RegisterRequest(Context context) {
		super(context, "Register");
	}

	public void setParams(String mobile, String password, String verifyCode, String promoCode) {
		setParam("mobile", mobile);
		setParam("password", password);
		setParam("verifyCode", verifyCode);
		setParam("promoCode", promoCode);
	}
}
