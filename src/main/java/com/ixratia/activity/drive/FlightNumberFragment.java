/*
 * Asks for a flight number and a flight date, queries for matching flights and hands the results
 * to a new FlightInfoFragment. initViews fills the date label with a default day chosen by the
 * same 08:00 cut-off the arrival step uses, and lets the shared time picker replace flightDate.
 * submitQuery validates the inputs and sends the number, flightDate as a yyyy-MM-dd string, and
 * the city code to FlightQueryTask. On a non-empty status-200 result it switches the host to a
 * FlightInfoFragment that shares this fragment's DriveInfo. Only the day of flightDate reaches the
 * query, because the format drops its time of day.
 */
package com.ixratia.activity.drive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.FlightInfo;
import com.ixratia.task.FlightQueryTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class FlightNumberFragment extends Fragment {
	Context context;
	DriveInfo driveInfo;

	EditText flightNumText;
	TextView flightDateText;

	private View view;

	/**
	 * Day sent to the flight query. It is set to the default in initViews and replaced by each
	 * picker result that parses.
	 */
	Date flightDate;

	private ZuCheApp app;

	public FlightNumberFragment(Context context, DriveInfo driveInfo) {
		this.context = context;
		this.driveInfo = driveInfo;
	}

	public FlightNumberFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null context marks a system re-creation through the no-argument constructor. Context
		// and DriveInfo then come from the host, which must be an ActivityFlightInfo.
		if (context == null) {
			context = getActivity();
			driveInfo = ((ActivityFlightInfo) context).driveInfo;
		}
		view = inflater.inflate(R.layout.fragment_flight_number, null);
		initViews();
		return view;
	}

	private void initViews() {

		flightNumText = (EditText) view.findViewById(R.id.flight_et);
		flightDateText = (TextView) view.findViewById(R.id.flight_date);

		app = (ZuCheApp) context.getApplicationContext();
		Calendar calendar = (Calendar) app.getCalendar().clone();
		// up to 8:00 the default is today, later it is tomorrow
		if (calendar.get(Calendar.HOUR_OF_DAY) <= 8
				&& !(calendar.get(Calendar.HOUR_OF_DAY) == 8 && calendar
						.get(Calendar.MINUTE) > 0)) {
			// For example, at 07:45 the label shows today and at 08:30 it shows tomorrow. Only the
			// day matters here, since both the label pattern and the query format omit the time.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
		} else {
			// Day of month plus one past the month's end rolls into the next month on a lenient
			// calendar, which is the Calendar default.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH) + 1, 8, 0);
		}

		flightDate = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("M月d日 E", Locale.getDefault());
		flightDateText.setText(sdf.format(calendar.getTime()));

		view.findViewById(R.id.flight_date_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Opens the picker at the default computed above, not at a flightDate
						// chosen later, since calendar is never updated.
						bundle.putLong("select_time", calendar.getTime()
								.getTime());
						((BaseFragmentActivity) context).switchFragment(true,
								"fragment_get_time", bundle,
								new FragmentGetTime.OnTimeChosenListener() {

									@Override
									public void onTimeChosen(String time) {
										if (time != null) {
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy-M-d HH-mm",
													Locale.getDefault());
											try {
												// An unparsable string leaves flightDate and its
												// label unchanged.
												flightDate = sdf.parse(time);
												SimpleDateFormat sdf2 = new SimpleDateFormat(
														"M月d日 E",Locale.getDefault());
												flightDateText.setText(sdf2.format(flightDate));
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
									}
								});
					}
				});

		view.findViewById(R.id.flight_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitQuery();
					}
				});
	}

	final void submitQuery() {
		FlightQueryTask flightQuery = new FlightQueryTask(context);
		// Surrounding spaces are trimmed, so an entry of only spaces counts as empty and triggers
		// the first message.
		String flightNo = flightNumText.getText().toString().trim();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		if (TextUtils.isEmpty(flightNo)) {
			((BaseFragmentActivity) context).showToast(context
					.getString(R.string.please_input_flight_num));
		} else if (TextUtils.isEmpty(flightDateText.getText().toString().trim())) {
			((BaseFragmentActivity) context).showToast(context
					.getString(R.string.please_choose_flight_date));
		} else {
			// The query format pads month and day to two digits, unlike the display pattern, and
			// carries no time.
			flightQuery.query(flightNo, sdf.format(flightDate),
					driveInfo.cityInfo.cityCode);
			flightQuery.setCallback(new AppCallback() {

				@Override
				public void onResult(int statusCode, Object rspStr) {
					// Non-200 results show nothing. A 200 with an empty list shows the not-found
					// message and stays on this step.
					if (statusCode == 200) {
						@SuppressWarnings("unchecked")
						ArrayList<FlightInfo> flightInfos = (ArrayList<FlightInfo>) rspStr;
						if (flightInfos.isEmpty()) {
							((BaseFragmentActivity) context)
									.showToast(context
											.getString(R.string.message_flight_not_find));
						} else {
							// The new fragment receives the same DriveInfo instance, so the flight
							// picked there is also seen by this step and the later airport step.
							FlightInfoFragment fragment = new FlightInfoFragment(
									context, driveInfo);
							fragment.setFlightInfos(flightInfos);
							((BaseFragmentActivity) context).switchFragment(
									fragment, "flight_info_fragment");
						}
					}
				}
			});
		}
	}

}
