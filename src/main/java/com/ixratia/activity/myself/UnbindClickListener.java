/*
 * Passes a click straight to the credit-card screen's loadBindInfo.
 */
package com.ixratia.activity.myself;

import android.view.View;

/**
 * 解除绑定当前的信用卡
 */
class UnbindClickListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	UnbindClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadBindInfo();
	}
}
