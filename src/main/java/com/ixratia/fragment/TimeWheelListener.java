/*
 * Adds nothing to DateWheelListener and reuses its widget constructor unchanged.
 */
package com.ixratia.fragment;

class TimeWheelListener extends DateWheelListener {

	TimeWheelListener(DateWheelWidget widget) {
		super(widget);
	}
}
