/*
 * A city picker that shows the current city, lets a list tap replace it, and reports the choice to
 * a listener on OK, or null on cancel. The listener is taken at attach time from the parent
 * fragment if it implements OnCityChosenListener, otherwise from the activity.
 */
package com.ixratia.activity.drive;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.model.City;

import java.util.List;

public class FragmentDrivingChooseCity extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public interface OnCityChosenListener {
		public void onCityChosen(City city);
	}

	private OnCityChosenListener listener;

	public City selectedCity;

	private ListView cityListView;
	private CityListAdapter adapter;
	private List<City> cities;

	private TextView cancelText, okText, localCityText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The parent fragment wins over the activity; if neither implements the interface,
		// listener stays null.
		if (getParentFragment() instanceof OnCityChosenListener) {
			listener = (OnCityChosenListener) getParentFragment();
		} else if (activity instanceof OnCityChosenListener) {
			listener = (OnCityChosenListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_city, container,
				false);

		// The "select_city" argument seeds the selection, and its name is shown at once, so the
		// argument must be present and non-null.
		onCityChosen((City) getArguments().getSerializable("select_city"));

		cancelText = (TextView) view.findViewById(R.id.city_cancel);
		okText = (TextView) view.findViewById(R.id.city_ok);
		localCityText = (TextView) view.findViewById(R.id.local_city);
		localCityText.setText(selectedCity.cityName);
		cancelText.setOnClickListener(this);
		okText.setOnClickListener(this);

		cityListView = (ListView) view.findViewById(R.id.city_list);
		cityListView.setOnItemClickListener(this);
		adapter = new CityListAdapter(getActivity(), cities);
		cityListView.setAdapter(adapter);

		return view;
	}

	/**
	 * Only updates the selection; it does not notify the listener.
	 */
	public void onCityChosen(City city) {
		selectedCity = city;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.city_cancel:
			this.listener.onCityChosen(null);
			break;
		case R.id.city_ok:
			this.listener.onCityChosen(selectedCity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A tap changes the selection and label but reports nothing until OK.
		selectedCity = cities.get(arg2);
		localCityText.setText(selectedCity.cityName);
	}
}
