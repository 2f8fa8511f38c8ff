package com.ixratia.widget;

import com.ixratia.fragment.PickerCloseListener;

class DateWheelMarkClickListener extends PickerCloseListener {

	DateWheelMarkClickListener(DateWheelWidget widget) {
		super(widget);
	}
}
