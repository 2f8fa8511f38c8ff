/*
 * Forwards each click to the screen's sendVerifyCode, with no checks or throttling of its own.
 */
package com.ixratia.activity.myself;

import android.view.View;

/**
 * 获取短信验证码
 */
class ObtainCodeClickListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	ObtainCodeClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendVerifyCode();
	}
}
