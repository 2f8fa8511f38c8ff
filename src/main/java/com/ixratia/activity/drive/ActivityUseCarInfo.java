/*
 * Collects the use details of a car order (use time, duration, pickup and drop-off places,
 * delivery airport) into a DriveInfo received under the "drive_info" extra, then passes it on to
 * ActivityUserOtherInfo. The rent type code decides which rows show and which are required: "1"
 * adds a duration row, while "8" adds an airport row, hides drop-off and starts an airport query.
 * Picker fragments write both the visible text and the matching DriveInfo field, while location
 * search screens return a whole DriveInfo through onActivityResult. validateInput checks the
 * labels, not DriveInfo, before Next proceeds.
 */
package com.ixratia.activity.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.Airport;
import com.ixratia.model.DriveInfo;
import com.ixratia.task.AirportQueryTask;
import com.ixratia.application.ActivityHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityUseCarInfo extends BaseFragmentActivity implements
		View.OnClickListener {

	private RelativeLayout getLocationLayout, offLocationLayout,
			deliverAirLayout, carLongLayout;
	/**
	 * Shared order state: every picker writes into it, and it is replaced whenever a location
	 * search returns one.
	 */
	DriveInfo driveInfo;
	private TextView getLocationText, offLocationText, timeText;
	TextView deliverAirText;

	/**
	 * Filled by the airport query callback; it stays null until that reports status 200, so the
	 * airport row does nothing before then.
	 */
	ArrayList<Airport> airportList;
	/**
	 * Last successfully parsed use time, also copied into driveInfo.rentTime.
	 */
	Date useDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info_inday);

		getLocationLayout = (RelativeLayout) findViewById(R.id.get_location_layout);
		offLocationLayout = (RelativeLayout) findViewById(R.id.off_location_layout);
		deliverAirLayout = (RelativeLayout) findViewById(R.id.deliver_air_layout);
		carLongLayout = (RelativeLayout) findViewById(R.id.car_long_layout);

		getLocationLayout.setOnClickListener(this);
		offLocationLayout.setOnClickListener(this);

		getLocationText = (TextView) findViewById(R.id.get_location_value);
		offLocationText = (TextView) findViewById(R.id.off_car_location_value);
		deliverAirText = (TextView) findViewById(R.id.deliver_air_value);
		timeText = (TextView) findViewById(R.id.time_value);

		locationAppendText = (EditText) findViewById(R.id.location_append_value);

		deliverAirLayout.setOnClickListener(this);
		// Only a DriveInfo is accepted; updateLayoutByType below reads driveInfo's rent type, so
		// the launching intent must carry one.
		Serializable serExtra = getIntent().getSerializableExtra("drive_info");
		if (serExtra != null && serExtra instanceof DriveInfo) {
			driveInfo = (DriveInfo) serExtra;
		}

		findViewById(R.id.drive_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The free-text address addition is copied only after validation passes, right
				// before the order moves on.
				if (validateInput()) {
					driveInfo.locationAppend = locationAppendText.getText().toString();
					Intent intent = new Intent();
					intent.setClass(ActivityUseCarInfo.this,
							ActivityUserOtherInfo.class);
					intent.putExtra("drive_info", driveInfo);
					startActivity(intent);
				}
			}
		});

		// Must run after driveInfo is read, since the visible rows depend on its rent type code.
		updateLayoutByType();

		showTitleRes(R.string.car_use_info_title);

		View timeLayout = findViewById(R.id.car_time_layout);
		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = null;
				// Reparses the shown text with the same pattern setTimeText uses, so reopening the
				// picker starts at the current choice; if parsing fails the bundle is sent without
				// a time, and FragmentGetTime falls back to today.
				if (!TextUtils.isEmpty(timeText.getText().toString())) {
					bundle = new Bundle();
					try {
						bundle.putLong("select_time",
								new SimpleDateFormat("yyyy-M-d HH-mm",
										Locale.getDefault())
										.parse(timeText.getText().toString())
										.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				switchFragment(
						true,
						"fragment_get_time",
						bundle,
						new FragmentGetTime.OnTimeChosenListener() {

							@Override
							public void onTimeChosen(String time) {
								// Null means the picker was cancelled, so the previous time is
								// kept.
								if (time != null) {
									setTimeText(time);
								}
							}
						});
			}
		});

		View carLongView = findViewById(R.id.car_long_layout);
		carLongView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = null;
				// The current duration text is passed under "select_city" so the picker can
				// preselect it; with no value the picker gets null arguments.
				if (!TextUtils.isEmpty(((TextView) carLongLayout
						.findViewById(R.id.car_long_value)).getText()
						.toString())) {
					bundle = new Bundle();
					bundle.putString("select_city", ((TextView) carLongLayout
							.findViewById(R.id.car_long_value)).getText()
							.toString());
				}
				switchFragment(true, "fragment_driving_car_long", bundle,
						new FragmentDrivingCarLong.OnCarLongChosenListener() {

							@Override
							public void onCarLongChosen(String carLong) {
								if (!TextUtils.isEmpty(carLong)) {
									setCarLongText(carLong);
								}
							}
						});

			}
		});

		// Any status-200 result delivered to handler code 1024 closes this screen; other status
		// codes are ignored.
		ActivityHelper.registerHandler(1024, new AppCallback() {

			@Override
			public void onResult(int statueCode, Object obj) {
				if (statueCode == 200) {
					finish();
				}
			}
		});
	}

	/**
	 * The text arrives from FragmentGetTime without zero padding, e.g. 9:05 as "9-5", which the
	 * HH-mm pattern still parses.
	 */
	public void setTimeText(String text) {
		timeText.setText(text);
		// the chosen time is the order's use time
		try {
			useDate = new SimpleDateFormat("yyyy-M-d HH-mm", Locale.getDefault()).parse(text);
			driveInfo.rentTime = useDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setCarLongText(String text) {
		((TextView) carLongLayout.findViewById(R.id.car_long_value))
				.setText(text);
		// The duration is stored as the same string the picker returned.
		driveInfo.hours = text;
	}

	/**
	 * Checks run in this order and stop at the first gap, showing one toast; e.g. a type "8" order
	 * with neither airport nor time reports only the airport.
	 */
	final boolean validateInput() {
		boolean isvalidate = true;
		if (driveInfo.rentType.code.equals("8")
				&& TextUtils.isEmpty(deliverAirText.getText().toString())) {
			showToast(getString(R.string.please_choose_deliver_airport));
			isvalidate = false;
		} else if (TextUtils.isEmpty(timeText.getText().toString())) {
			showToast(getString(R.string.please_choose_use_date));
			isvalidate = false;
		} else if (driveInfo.rentType.code.equals("1")
				&& TextUtils.isEmpty(((TextView) carLongLayout
						.findViewById(R.id.car_long_value)).getText()
						.toString())) {
			showToast(getString(R.string.please_choose_use_part_time));
			isvalidate = false;
		} else if (TextUtils.isEmpty(getLocationText.getText().toString())) {
			showToast(getString(R.string.please_choose_get_position));
			isvalidate = false;
		} else if (!driveInfo.rentType.code.equals("8")
				&& TextUtils.isEmpty(offLocationText.getText().toString())) {
			showToast(getString(R.string.please_choose_off_position));
			isvalidate = false;
		}
		return isvalidate;
	}

	private void updateLayoutByType() {
		if (driveInfo.rentType.code.equals("1")) {
			carLongLayout.setVisibility(View.VISIBLE);
		} else if (driveInfo.rentType.code.equals("8")) {
			deliverAirLayout.setVisibility(View.VISIBLE);
			offLocationLayout.setVisibility(View.GONE);
			loadAirport();
		}
	}

	/**
	 * Queries airports by the city's airport code; on status 200 the response is taken as the
	 * list, and on any other status a toast reports failure and the list stays as it was.
	 */
	private void loadAirport() {
		AirportQueryTask airportQuery = new AirportQueryTask(context);
		airportQuery.setQueryCode(driveInfo.cityInfo.airportCode);
		airportQuery.setCallback(new AppCallback() {

			@Override
			public void onResult(int statusCode, Object rspStr) {
				if (statusCode == 200) {
					@SuppressWarnings("unchecked")
					ArrayList<Airport> airports = (ArrayList<Airport>) rspStr;
					airportList = airports;
				} else {
					showToast(getString(R.string.adapter_get_data_faild));
				}
			}
		});
	}

	EditText locationAppendText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both location rows open the same search screen: "is_up" tells it pickup (true) or
		// drop-off (false), and the request code tells onActivityResult which label to refresh.
		case R.id.get_location_layout:
			Intent intent = new Intent();
			intent.setClass(ActivityUseCarInfo.this,
					ActivitySearchLocation.class);
			intent.putExtra("drive_info", driveInfo);
			intent.putExtra("is_up", true);
			startActivityForResult(intent, 1001);
			break;

		case R.id.off_location_layout:
			intent = new Intent();
			intent.setClass(ActivityUseCarInfo.this,
					ActivitySearchLocation.class);
			intent.putExtra("drive_info", driveInfo);
			intent.putExtra("is_up", false);
			startActivityForResult(intent, 1000);
			break;
		case R.id.deliver_air_layout:
			chooseAirport();
			break;
		default:
			break;
		}
	}

	private void chooseAirport() {
		// There is nothing to choose from until the airport query returns a non-empty list, so the
		// tap is ignored silently.
		if (airportList == null || airportList.isEmpty()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("airport_list", airportList);

		((BaseFragmentActivity) context).switchFragment(true,
				"choose_airport", bundle,
				new FragmentFlightAirport.OnAirportChosenListener() {

					@Override
					public void onAirportChosen(Airport choosedAir) {
						if (choosedAir != null) {
							deliverAirText.setText(choosedAir.airportName);
							// The whole Airport object is stored, not only the name shown.
							driveInfo.deliverAirport = choosedAir;
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && data.getSerializableExtra("drive_info") != null) {
				// The returned DriveInfo replaces the held one entirely, so the screen continues
				// with whatever the search screen sent back.
				driveInfo = (DriveInfo) data.getSerializableExtra("drive_info");
				if (requestCode == 1001) {
					// Picking a pickup place also prefills the editable address addition with that
					// place's address.
					getLocationText.setText(driveInfo.pickupLocation.name);
					locationAppendText
							.setText(driveInfo.pickupLocation.address);
				} else if (requestCode == 1000) {
					offLocationText.setText(driveInfo.dropoffLocation.name);
				}
			}
		}
	}

}
