package com.ixratia.widget;

import com.ixratia.fragment.PickerCloseListener;

class DateWheelCancelClickListener extends PickerCloseListener {

	DateWheelCancelClickListener(DateWheelWidget widget) {
		super(widget);
	}
}
