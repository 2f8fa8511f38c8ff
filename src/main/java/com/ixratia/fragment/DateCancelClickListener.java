/*
 * Adds no behavior: a click only pops the date picker off the back stack.
 */
package com.ixratia.fragment;

class DateCancelClickListener extends PickerCloseListener {

	DateCancelClickListener(DateSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
