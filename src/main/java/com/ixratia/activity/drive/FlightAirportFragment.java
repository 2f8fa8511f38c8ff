/*
 * Collects the arrival airport and arrival time for a drive booking, then starts
 * ActivityUserOtherInfo with the shared DriveInfo. When the view is built, initViews wires three
 * click handlers and computes a default 08:00 arrival time from the application's calendar. It
 * also sets up an airport lookup by the city's airport code, whose result fills airportList.
 * chooseAirport can open the airport picker only once that list is filled, and the picker callback
 * writes the choice into both the label and driveInfo.flight.airport. The time picker callback
 * replaces the date field, which the next button copies into driveInfo.rentTime before the next
 * screen is launched.
 */
package com.ixratia.activity.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.application.ZuCheApp;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.Airport;
import com.ixratia.model.DriveInfo;
import com.ixratia.task.AirportQueryTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Arrival step: choose airport and arrival time, then open ActivityUserOtherInfo with the
 * DriveInfo given to the constructor (when re-created, the activity's).
 */
public class FlightAirportFragment extends Fragment {

	/**
	 * Arrival time to store as driveInfo.rentTime. It is set to the default in initViews and
	 * replaced whenever the time picker returns a string that parses.
	 */
	Date date;

	TextView airportNameText, dateText;

	Context context;
	DriveInfo driveInfo;

	private View view;

	/**
	 * Airports for the city. It stays null until the lookup callback receives a non-empty list
	 * with status 200, and chooseAirport refuses to open the picker while it is null or empty.
	 */
	ArrayList<Airport> airportList;

	public FlightAirportFragment(Context context, DriveInfo driveInfo) {
		this.context = context;
		this.driveInfo = driveInfo;

	}

	public FlightAirportFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null context means the no-argument constructor was used, as when the system re-creates
		// the fragment. Both values then come from the host, which must be an ActivityFlightInfo
		// or the cast throws.
		if (context == null) {
			context = getActivity();
			driveInfo = ((ActivityFlightInfo) context).driveInfo;
		}
		view = inflater.inflate(R.layout.fragment_arrive_airport_info, null);
		initViews();
		return view;
	}

	ZuCheApp app;

	private void initViews() {

		airportNameText = (TextView) view.findViewById(R.id.flight_airport_name);
		dateText = (TextView) view.findViewById(R.id.flight_date);

		view.findViewById(R.id.flight_arrive_airport_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseAirport();
					}
				});
		view.findViewById(R.id.flight_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Validation runs in order: the airport label first, then the date label.
						// Only when both hold text is the time copied into driveInfo and the next
						// screen started with driveInfo under the drive_info extra.
						if (TextUtils.isEmpty(airportNameText.getText())) {
							((BaseFragmentActivity) context)
									.showToast(getString(R.string.please_choose_arrive_airport));
						} else if (TextUtils.isEmpty(dateText.getText())) {
							((BaseFragmentActivity) context)
									.showToast(getString(R.string.flight_arrive_date_label));
						} else {
							driveInfo.rentTime = date;
							Intent intent = new Intent();
							intent.setClass(context,
									ActivityUserOtherInfo.class);
							intent.putExtra("drive_info", driveInfo);
							context.startActivity(intent);
						}
					}
				});

		app = (ZuCheApp) context.getApplicationContext();
		// Works on a clone so that moving it to 08:00 leaves the application's shared calendar
		// unchanged.
		Calendar calendar = (Calendar) app.getCalendar().clone();
		// up to 8:00 the default is 8:00 today, later it is 8:00 tomorrow
		if (calendar.get(Calendar.HOUR_OF_DAY) <= 8
				&& !(calendar.get(Calendar.HOUR_OF_DAY) == 8 && calendar
						.get(Calendar.MINUTE) > 0)) {
			// Worked cases: 07:30 and exactly 08:00 both give 08:00 today, while 08:01 or 14:00
			// give 08:00 tomorrow. This set call does not touch seconds or milliseconds, so those
			// carry over from the current time.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
		} else {
			// Day of month plus one can exceed the month's length. With a lenient calendar, which
			// is the Calendar default, it rolls into the next month.
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH) + 1, 8, 0);
		}

		date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("M月d日 E HH:mm",
				Locale.getDefault());
		dateText.setText(sdf.format(calendar.getTime()));
		view.findViewById(R.id.flight_date_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						// The picker always starts from the default computed above, not from a
						// time chosen earlier, because the picker callback never updates calendar.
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
												// The returned string is expected with hyphens both
												// between the date parts and between hour and
												// minute. If it does not parse, date and the label
												// keep their previous values.
												date = sdf.parse(time);
												SimpleDateFormat sdf2 = new SimpleDateFormat(
														"M月d日 E HH:mm",
														Locale.getDefault());
												dateText.setText(sdf2
														.format(date));
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
									}
								});
					}
				});

		// The lookup key is the airport code of the drive's city, not its city code.
		queryAirport(driveInfo.cityInfo.airportCode);

	}

	/**
	 * Passes the whole cached list to the picker. A null choice leaves both the label and
	 * driveInfo.flight.airport as they were.
	 */
	final void chooseAirport() {
		if (airportList == null || airportList.isEmpty()) {
			((BaseFragmentActivity) context)
					.showToast(getString(R.string.message_failed_back_try));
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("airport_list", airportList);

			((BaseFragmentActivity) context).switchFragment(true,
					"choose_airport", bundle,
					new FragmentFlightAirport.OnAirportChosenListener() {

						@Override
						public void onAirportChosen(Airport choosedAir) {
							if (choosedAir != null) {
								airportNameText.setText(choosedAir.airportName);
								driveInfo.flight.airport = choosedAir;
							}
						}
					});
		}
	}

	private void queryAirport(String cityCode) {
		AirportQueryTask airportQuery = new AirportQueryTask(context);
		airportQuery.setQueryCode(cityCode);
		airportQuery.setCallback(new AppCallback() {

			@Override
			public void onResult(int statusCode, Object rspStr) {
				// Any status other than 200 is ignored without a message, leaving airportList as
				// it was.
				if (statusCode == 200) {
					@SuppressWarnings("unchecked")
					ArrayList<Airport> airports = (ArrayList<Airport>) rspStr;
					if (airports == null || airports.isEmpty()) {
						((BaseFragmentActivity) context)
								.showToast(getString(R.string.adapter_get_data_faild));
					} else {
						airportList = airports;
					}
				}
			}
		});
	}

}
