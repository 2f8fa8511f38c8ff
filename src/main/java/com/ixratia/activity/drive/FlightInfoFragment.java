/*
 * Shows the flights returned by a flight-number lookup and lets the user pick one. The list
 * arrives through setFlightInfos, which also stores it in the arguments. A re-created instance,
 * built with the no-argument constructor, reads it back from there in onCreateView. initList binds
 * the list to FlightInfoAdapter and titles the screen with the first flight's number. On a tap it
 * stores that flight in driveInfo.flightInfo, then asks the host to switch to the flight_airport
 * step.
 */
package com.ixratia.activity.drive;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.base.BaseFragmentActivity;
import com.ixratia.model.DriveInfo;
import com.ixratia.model.FlightInfo;

import java.util.ArrayList;

/**
 * Lists flights found by FlightNumberFragment. Picking one stores it in the DriveInfo shared
 * through the constructor (when re-created, the activity's) and moves to "flight_airport".
 */
public class FlightInfoFragment extends Fragment {

	Context context;
	DriveInfo driveInfo;
	ArrayList<FlightInfo> flightInfos;
	private View view;

	public FlightInfoFragment(Context context, DriveInfo driveInfo) {
		this.context = context;
		this.driveInfo = driveInfo;
	}

	public FlightInfoFragment() {
	}

	/**
	 * Must be called before the fragment becomes active, because arguments cannot be set after
	 * that. Keeping the list in the arguments is what lets it survive re-creation.
	 */
	public void setFlightInfos(ArrayList<FlightInfo> flightInfos) {
		this.flightInfos = flightInfos;
		Bundle bundle = new Bundle();
		bundle.putSerializable("flight_infos", flightInfos);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When re-created, the host must be an ActivityFlightInfo, and the list comes back from
		// the arguments written by setFlightInfos.
		if (context == null) {
			context = getActivity();
			driveInfo = ((ActivityFlightInfo) context).driveInfo;
			flightInfos = (ArrayList<FlightInfo>) getArguments().getSerializable("flight_infos");
		}
		view = inflater.inflate(R.layout.fragment_flight_info, null);
		initList();
		return view;
	}

	private void initList() {
		// An empty list binds nothing, and the title stays as laid out.
		if (!flightInfos.isEmpty()) {
			ListView listView = (ListView) view
					.findViewById(R.id.flight_info_list);
			final FlightInfoAdapter adapter = new FlightInfoAdapter(context);
			// The adapter gets the city's code along with the flights.
			adapter.setCityCode(driveInfo.cityInfo.cityCode);
			adapter.setFlightInfos(flightInfos);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FlightInfo flightInfo = (FlightInfo) adapter
							.getItem(position);
					// A null item is ignored, leaving driveInfo and the current step unchanged.
					if (flightInfo != null) {
						driveInfo.flightInfo = flightInfo;
						((BaseFragmentActivity) context)
								.switchFragment(true, "flight_airport",
										null, null);
					}
				}
			});

			TextView titleText = (TextView) view
					.findViewById(R.id.flight_info_title);
			String flightNo = flightInfos.get(0).flightNo;
			titleText.setText(context.getString(R.string.flight_info_title,
					flightNo));
		}

	}

}
