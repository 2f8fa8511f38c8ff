/*
 * Adds no behavior: a click only pops the single-wheel picker off the back stack.
 */
package com.ixratia.fragment;

class SingleWheelCancelClickListener extends PickerCloseListener {

	SingleWheelCancelClickListener(SingleSpinnerWheelFragment fragment) {
		super(fragment);
	}
}
