/*
 * Inherits only the close behavior: a click pops the fragment manager's back stack.
 */
package com.ixratia.fragment;

class BankMarkClickListener extends PickerCloseListener {

	BankMarkClickListener(BankSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
