/*
 * Wheel picker for the length of an hourly rental. The constructor fills it with one text item per
 * hour, and OnCarLongChosenListener turns a picked item into a callback carrying that text.
 */
package com.ixratia.activity.drive;

import android.content.Context;

import com.ixratia.base.DateSelectListener;
import com.ixratia.fragment.SingleSpinnerWheelFragment;
import com.ixratia.model.DaiItem;

import java.util.ArrayList;

/**
 * 时租的用车时长（小时）选择器
 */
public class FragmentDrivingCarLong extends SingleSpinnerWheelFragment {

	// 时租最少 2 小时
	private static final int MIN_HOURS = 2;
	/**
	 * The bounds are inclusive, so the wheel holds 11 items: 2, 3, up to 12.
	 */
	private static final int MAX_HOURS = 12;

	public static abstract class OnCarLongChosenListener extends DateSelectListener {

		public abstract void onCarLongChosen(String carLong);

		@Override
		public void onItemSelected(DaiItem item) {
			// The hour is passed on as its display text, for example "5", not as a number.
			onCarLongChosen(item.displayName);
		}
	}

	public FragmentDrivingCarLong(Context context) {
		super(context, "fragment_driving_car_long");
		ArrayList<DaiItem> hours = new ArrayList<DaiItem>();
		for (int i = MIN_HOURS; i <= MAX_HOURS; i++) {
			DaiItem item = new DaiItem();
			item.displayName = String.valueOf(i);
			hours.add(item);
		}
		setItems(hours);
	}
}
