/*
 * Inherits only the close behavior: a click outside the wheels pops the back stack.
 */
package com.ixratia.fragment;

class YearWheelOutsideClickListener extends PickerCloseListener {

	YearWheelOutsideClickListener(YearSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
