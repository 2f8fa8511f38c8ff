/*
 * Adds no behavior: a click only pops the bank picker off the back stack.
 */
package com.ixratia.fragment;

class BankCancelClickListener extends PickerCloseListener {

	BankCancelClickListener(BankSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
