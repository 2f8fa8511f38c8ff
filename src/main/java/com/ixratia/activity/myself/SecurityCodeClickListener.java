/*
 * Hands a click to the credit-card screen, which shows the dialog locating the security code.
 */
package com.ixratia.activity.myself;

import android.view.View;

/**
 * 显示安全码（CVV2）在卡背面的位置
 */
class SecurityCodeClickListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	SecurityCodeClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSecurityCodeDialog();
	}
}
