/*
 * Sorts a copy of the given days by daily price, so the caller's list keeps its order.
 */
package com.ixratia.activity.shortlease;

import android.content.Context;

import com.ixratia.model.CalendarDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 按日租价升序或降序排列的车辆列表
 */
class SortedVehicleAdapter extends VehicleListAdapter {

	SortedVehicleAdapter(Context context, ArrayList<CalendarDay> items, final boolean descending) {
		super(context, new ArrayList<CalendarDay>(items));
		Collections.sort(this.items, new Comparator<CalendarDay>() {
			@Override
			public int compare(CalendarDay a, CalendarDay b) {
				int order = Double.compare(price(a), price(b));
				// Negating the result gives descending order; Collections.sort is stable, so equal
				// prices keep their input order.
				return descending ? -order : order;
			}
		});
	}

	/**
	 * A price that fails to parse, or a missing field, counts as 0; e.g. "300", "120", "abc"
	 * sorted ascending gives abc, 120, 300.
	 */
	private static double price(CalendarDay day) {
		try {
			return Double.parseDouble(day.priceInfo.price);
		} catch (Exception e) {
			return 0;
		}
	}
}
