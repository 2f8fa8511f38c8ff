/*
 * Keeps leaseOrder.amount in step with the amount field after every edit; only afterTextChanged
 * does any work.
 */
package com.ixratia.activity.longlease;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 记下输入的用车数量
 */
class AmountTextWatcher implements TextWatcher {
	private ActivityLongLeaseMain activity;

	AmountTextWatcher(ActivityLongLeaseMain activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Text that is not a valid int sets the amount to 0. For example, an empty field or
			// "12a" throws NumberFormatException and the amount becomes 0.
			activity.leaseOrder.amount = Integer.parseInt(s.toString());
		} catch (NumberFormatException e) {
			activity.leaseOrder.amount = 0;
		}
	}
}
