/*
 * Confirm handler for the bank picker: the inherited click pops the back stack, then the bank at
 * the wheel's current position goes to the fragment's listener, skipped when no listener is set.
 */
package com.ixratia.fragment;

import com.ixratia.third.spinnerwheel.AbstractWheel;

import android.view.View;

/**
 * 选定银行：关闭选择器并把银行交给 listener
 */
class BankCompleteClickListener extends PickerCloseListener {
	private AbstractWheel wheel;

	BankCompleteClickListener(BankSpinnerWheelFragment fragment, AbstractWheel wheel) {
		super(fragment);
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BankSpinnerWheelFragment bankFragment = (BankSpinnerWheelFragment) fragment;
		if (bankFragment.listener != null) {
			bankFragment.listener.onItemSelected(bankFragment.bankList.get(wheel.getCurrentItem()));
		}
	}
}
