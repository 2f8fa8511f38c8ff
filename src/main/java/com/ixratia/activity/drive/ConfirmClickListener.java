/*
 * Handles the confirm button. When logged in, the order is submitted at once. Otherwise the login
 * screen opens with request code 1000, and its result comes back to this screen under that code.
 */
package com.ixratia.activity.drive;

import android.content.Intent;
import android.view.View;

import com.ixratia.activity.account.ActivityLogin;

/**
 * 确认提交：已登录时提交订单，未登录时先登录（请求 1000，登录后提交）
 */
class ConfirmClickListener implements View.OnClickListener {
	private ActivityConfirmOrder activity;

	ConfirmClickListener(ActivityConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.app.isLogin()) {
			activity.submitOrder();
		} else {
			activity.startActivityForResult(new Intent(activity, ActivityLogin.class), 1000);
		}
	}
}
