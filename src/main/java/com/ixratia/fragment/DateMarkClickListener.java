/*
 * Inherits only the close behavior: a click pops the back stack.
 */
package com.ixratia.fragment;

class DateMarkClickListener extends PickerCloseListener {

	DateMarkClickListener(DateSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
