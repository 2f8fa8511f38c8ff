/*
 * Inherits only the close behavior: a click outside the wheel pops the back stack.
 */
package com.ixratia.fragment;

class SingleWheelOutsideClickListener extends PickerCloseListener {

	SingleWheelOutsideClickListener(SingleSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
