/*
 * A date and time picker fragment that returns its choice as a string to an OnTimeChosenListener
 * and then pops itself off the back stack. An optional "select_time" millisecond argument seeds
 * the date picker; the time picker keeps its own default. The result reads year-month-day
 * hour-minute, e.g. 9:05 on the fifth of March yields "3-5" and "9-5", and callers parse it with
 * yyyy-M-d HH-mm.
 */
package com.ixratia.activity.drive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ixratia.R;
import com.ixratia.base.DateSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentGetTime extends Fragment implements View.OnClickListener,
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button okButton, cancelButton;

	public static abstract class OnTimeChosenListener extends DateSelectListener {
		public abstract void onTimeChosen(String time);
	}

	private OnTimeChosenListener listener;

	public void setListener(OnTimeChosenListener listener) {
		this.listener = listener;
	}

	/**
	 * Each is set when its picker reports a change, and again from the pickers when OK is tapped.
	 * OK sends them joined by a single space.
	 */
	private String selectedDate = "", selectedTime = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_use_time, container,
				false);

		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		
		int year, month, day;

		// -1 marks a missing time, though the arguments bundle itself must still be present.
		long time = getArguments().getLong("select_time", -1);

		if (time != -1) {
			// The fixed offsets rely on this zero-padded pattern and a four-digit year: year at
			// 0-4, month at 5-7, day at 8-10.
			String tempStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
					.format(time);
			String year1, month1, day1;
			year1 = tempStr.substring(0, 4);
			month1 = tempStr.substring(5, 7);
			day1 = tempStr.substring(8, 10);
			year = Integer.valueOf(year1);
			// DatePicker months are zero-based
			month = Integer.valueOf(month1) - 1;
			day = Integer.valueOf(day1);
		} else {
			Date date = new Date();
			// Date counts years from 1900 and months from zero, which matches DatePicker's
			// zero-based month.
			year = date.getYear() + 1900;
			month = date.getMonth();
			day = date.getDate();
			
		}

		datePicker.init(year, month, day, this);

		timePicker.setOnTimeChangedListener(this);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			listener.onTimeChosen(null);
			break;
		case R.id.btn_ok:
			// Reads both pickers directly, so the result is right even when no change event fired,
			// e.g. when the preset date is accepted unchanged.
			onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
			onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
			listener.onTimeChosen(selectedDate + " " + selectedTime);
			break;

		default:
			break;
		}
		// Runs after either button, so the fragment closes whether the choice was sent or
		// cancelled.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// No zero padding is added: 9:05 becomes "9-5".
		selectedTime = hourOfDay + "-" + minute;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Adding one turns the picker's zero-based month back into calendar numbering, e.g. 2
		// becomes 3.
		selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
	}

}
