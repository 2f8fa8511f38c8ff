/*
 * For DataEmptyFragment, a click only pops the back stack, as inherited.
 */
package com.ixratia.fragment;

class DataEmptyMarkClickListener extends PickerCloseListener {

	DataEmptyMarkClickListener(DataEmptyFragment fragment) {
		super(fragment);
	}
}
