/*
 * Writes the pay type into the activity's order whenever the checked button changes.
 */
package com.ixratia.activity.shortlease;

import android.widget.RadioGroup;

/**
 * 支付方式：公司支付为 1，个人支付为 2
 */
class PayTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private SelectServiceActivity activity;

	PayTypeCheckedListener(SelectServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.payCompanyButton.getId()) {
			activity.orderInfo.payType = 1;
		} else if (checkedId == activity.payPersonalButton.getId()) {
			activity.orderInfo.payType = 2;
		}
	}
}
