/*
 * On click, shows the credit card help text from resources in the screen's message dialog.
 */
package com.ixratia.activity.myself;

import android.view.View;

import com.ixratia.R;

/**
 * 关联信用卡的说明
 */
class CreditHelpClickListener implements View.OnClickListener {
	private ActivityCreditPay activity;

	CreditHelpClickListener(ActivityCreditPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMessageDialog(activity.getString(R.string.myself_credit_help));
	}
}
