package com.ixratia.widget;

class DateWheelTimeListener extends DateWheelDateListener {

	DateWheelTimeListener(DateWheelWidget widget) {
		super(widget);
	}
}
