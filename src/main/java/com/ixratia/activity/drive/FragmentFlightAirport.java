/*
 * Holds only the listener type for picking an airport: a picked item is cast to Airport and passed
 * to onAirportChosen.
 */
package com.ixratia.activity.drive;

import com.ixratia.base.DateSelectListener;
import com.ixratia.model.Airport;
import com.ixratia.model.DaiItem;

/**
 * 机场选择（tag "choose_airport" 的选择器）的结果
 */
public class FragmentFlightAirport {

	public static abstract class OnAirportChosenListener extends DateSelectListener {

		public abstract void onAirportChosen(Airport airport);

		@Override
		public void onItemSelected(DaiItem item) {
			// Throws ClassCastException if the picker offers any item that is not an Airport.
			onAirportChosen((Airport) item);
		}
	}
}
