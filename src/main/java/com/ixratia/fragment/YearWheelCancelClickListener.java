/*
 * Adds no behavior: a click only pops the year picker off the back stack.
 */
package com.ixratia.fragment;

class YearWheelCancelClickListener extends PickerCloseListener {

	YearWheelCancelClickListener(YearSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
