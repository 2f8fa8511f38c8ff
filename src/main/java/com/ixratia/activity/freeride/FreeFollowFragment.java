/*
 * Fragment that lists free-ride cars for the cities the user follows, with that choice kept in
 * preferences as JSON under key_city_follow. loadFollowedCities reads the saved cities once, shows
 * their names and requests page one. Choosing cities through ActivitySelectCity comes back through
 * onActivityResult, which saves the new set, resets paging and reloads. showState switches between
 * the follow prompt and the list with its city tab, and the scroll listener and callback classes
 * created here hold this fragment.
 */
package com.ixratia.activity.freeride;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.R;
import com.ixratia.activity.store.ActivitySelectCity;
import com.ixratia.model.CarInfo;
import com.ixratia.model.CityInfo;
import com.ixratia.request.CarListTask;
import com.ixratia.utils.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FreeFollowFragment extends Fragment {
	Context context;
	private View rootView;
	int carCount;
	View loadingFooter;
	ListView carListView;
	FreeCarAdapter carAdapter;
	private TextView cityNameText;
	private int pageIndex = 1;
	/**
	 * Set at the end of loadFollowedCities whatever the outcome, so later calls, including
	 * refresh, return at once.
	 */
	private boolean loaded = false;
	/**
	 * Cities currently followed. The whole list is replaced by the one returned from city
	 * selection.
	 */
	private ArrayList<CityInfo> followedCities;

	/**
	 * Used by the system when it re-creates the fragment; context is then taken from the host
	 * activity when the view is created.
	 */
	public FreeFollowFragment() {
		this.followedCities = new ArrayList<CityInfo>();
	}

	/**
	 * Context comes from the caller.
	 */
	public FreeFollowFragment(Context self) {
		this.context = self;
		this.followedCities = new ArrayList<CityInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (this.context == null) {
			this.context = getActivity();
		}
		this.rootView = inflater.inflate(R.layout.content_free_follow_layout,
				null);
		this.initViews();
		return this.rootView;
	}

	public void loadFollowedCities() {
		if (this.loaded) {
			return;
		}
		String szFollowCity = PreferenceUtil.getString(
				"key_city_follow", "");
		// Nothing saved means no followed cities, so the follow prompt is shown.
		if (TextUtils.isEmpty(szFollowCity)) {
			this.showState(1);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(szFollowCity);
				JSONArray jsonArray = jsonObject.optJSONArray("list");
				// optJSONArray gives null for a missing or non-array "list", and
				// JSONObject.NULL.equals treats null as equal. That case and an empty array both
				// skip loading without changing the view state.
				if (!JSONObject.NULL.equals(jsonArray) && jsonArray.length() > 0) {
					JSONObject jsonItem = null;
					int len = jsonArray.length();
					CityInfo city = null;
					for (int i = 0; i < len; i++) {
						jsonItem = jsonArray.optJSONObject(i);
						if (!JSONObject.NULL.equals(jsonItem)) {
							city = new CityInfo();
							// A missing field leaves the item with id 0 or an empty name.
							city.cityId = jsonItem.optInt("city_id", 0);
							city.cityName = jsonItem.optString("city_name", "");
							this.followedCities.add(city);
						}
					}

					this.showCityNames();
					this.loadCarList(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON falls back to the follow prompt.
				this.showState(1);
			}
		}

		this.loaded = true;
	}

	public void refresh() {
		this.loadFollowedCities();
	}

	private void initViews() {
		this.loadingFooter = LayoutInflater.from(this.context).inflate(
				R.layout.base_loading_more_layout, null);
		this.carListView = (ListView) this.rootView.findViewById(R.id.car_list);
		this.carAdapter = new FreeCarAdapter(this.context);
		this.carListView.addFooterView(loadingFooter);
		this.loadingFooter.setVisibility(View.GONE);
		this.carListView.setAdapter(this.carAdapter);
		this.carListView.setOnScrollListener(new FollowScrollListener(this));

		this.rootView.findViewById(R.id.follow_city).setOnClickListener(
				new FollowCityClickListener(this));
		this.rootView.findViewById(R.id.top_tab_layout).setOnClickListener(
				new TopTabClickListener(this));
		this.cityNameText = (TextView) this.rootView
				.findViewById(R.id.city_name);
	}

	final void openCitySelect() {
		Intent cityIntent = new Intent(this.context, ActivitySelectCity.class);
		cityIntent.putExtra("city_key", "city_free_drive");
		// The current selection is sent only when it is non-empty.
		if (!this.followedCities.isEmpty()) {
			cityIntent.putExtra("select_city", this.followedCities);
		}
		// 1100 is the request code that onActivityResult checks.
		this.startActivityForResult(cityIntent, 1100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1100) {
			this.followedCities = (ArrayList<CityInfo>) data
					.getSerializableExtra("select_city");
			// A non-empty selection is saved, shown and loaded from page 1 after the adapter is
			// cleared. An empty one clears the saved cities and shows the prompt.
			if (!this.followedCities.isEmpty()) {
				saveFollowedCities();
				showCityNames();
				resetList();
				showState(2);
				loadCarList(true);
			} else {
				PreferenceUtil.putString("key_city_follow",
						"");
				this.showState(1);
			}
		}
	}

	/**
	 * Joins names with slashes; for example, cities A and B give "A/B".
	 */
	private void showCityNames() {
		StringBuffer nameBuffer = new StringBuffer();
		int cityCount = this.followedCities.size();
		CityInfo city = null;
		for (int i = 0; i < cityCount; i++) {
			city = this.followedCities.get(i);
			if (i == cityCount - 1) {
				nameBuffer.append(city.cityName);
			} else {
				nameBuffer.append(city.cityName + "/");
			}
		}

		this.cityNameText.setText(nameBuffer.toString());
	}

	/**
	 * Writes {"list":[{"city_id":..,"city_name":..}]}, the shape loadFollowedCities reads back. On
	 * a JSON error the trace is printed and nothing is saved.
	 */
	private void saveFollowedCities() {
		if (!this.followedCities.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();

				JSONObject jsonItem = null;
				for (CityInfo city : this.followedCities) {
					jsonItem = new JSONObject();
					jsonItem.put("city_id", city.cityId);
					jsonItem.put("city_name", city.cityName);

					jsonArray.put(jsonItem);
				}
				jsonObject.put("list", jsonArray);
				PreferenceUtil.putString(
						"key_city_follow", jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Paging restarts at 1 and old cars are removed, so a new city set does not append to the
	 * previous results.
	 */
	private void resetList() {
		this.pageIndex = 1;
		this.carAdapter.clear();
	}

	private void showState(int state) {
		if (state == 0) {// 没有关注列表
			this.carListView.setVisibility(View.GONE);
			this.rootView.findViewById(R.id.follow_layout).setVisibility(
					View.GONE);
			this.rootView.findViewById(R.id.null_layout).setVisibility(
					View.VISIBLE);
			this.rootView.findViewById(R.id.top_tab_layout).setVisibility(
					View.VISIBLE);
		} else if (state == 1) {// 未关注城市
			this.carListView.setVisibility(View.GONE);
			this.rootView.findViewById(R.id.top_tab_layout).setVisibility(
					View.GONE);
			this.rootView.findViewById(R.id.follow_layout).setVisibility(
					View.VISIBLE);
			this.rootView.findViewById(R.id.null_layout).setVisibility(
					View.GONE);
		} else if (state == 2) {// 关注列表
			this.carListView.setVisibility(View.VISIBLE);
			this.rootView.findViewById(R.id.follow_layout).setVisibility(
					View.GONE);
			this.rootView.findViewById(R.id.null_layout).setVisibility(
					View.GONE);
			this.rootView.findViewById(R.id.top_tab_layout).setVisibility(
					View.VISIBLE);
		}
	}

	void loadCarList(boolean isRefreshing) {
		CarListTask carListTask = new CarListTask(this.context);
		carListTask.setRefreshing(isRefreshing);
		// Ids are comma-joined; for example, cities 3 and 12 give "3,12". The result is passed as
		// the last query argument, with the other filters empty.
		StringBuffer cityIdBuf = new StringBuffer();
		int cityIdCount = 0;
		if (!this.followedCities.isEmpty()) {
			cityIdCount = this.followedCities.size();
			CityInfo city = null;
			for (int i = 0; i < cityIdCount; i++) {
				city = this.followedCities.get(i);

				if (i == cityIdCount - 1) {
					cityIdBuf.append(city.cityId);
				} else {
					cityIdBuf.append(city.cityId + ",");
				}
			}
		}

		carListTask.setQuery(this.pageIndex, 15, "", "", "", cityIdBuf.toString());
		carListTask.request(new FollowCarListCallback(this, carListTask));
	}

	void showCarList(final ArrayList<CarInfo> carList) {
		// Every result, even an empty page, switches the view to the list state.
		this.showState(2);
		if (!carList.isEmpty()) {
			this.pageIndex++;
		}
		this.carAdapter.addCars(carList);
		this.loadingFooter.setVisibility(View.GONE);
	}

}
