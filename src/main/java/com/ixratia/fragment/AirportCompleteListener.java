/*
 * Confirm handler for the airport picker: the inherited click pops the back stack first, then, if
 * a listener is set, it receives the airport at the wheel's current index.
 */
package com.ixratia.fragment;

import com.ixratia.third.spinnerwheel.AbstractWheel;

import android.view.View;

/**
 * 选定机场：关闭选择器并把机场交给 listener
 */
class AirportCompleteListener extends PickerCloseListener {
	private AbstractWheel wheel;

	AirportCompleteListener(FlightSpinnerAirportFragment fragment, AbstractWheel wheel) {
		super(fragment);
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		FlightSpinnerAirportFragment airportFragment = (FlightSpinnerAirportFragment) fragment;
		if (airportFragment.listener != null) {
			airportFragment.listener.onItemSelected(airportFragment.airports.get(wheel.getCurrentItem()));
		}
	}
}
