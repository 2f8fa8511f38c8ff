/*
 * List adapter for cities offered for designated driving. It shows each City's cityName in the
 * platform one-line row, reusing recycled rows.
 */
package com.ixratia.activity.drive;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixratia.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 代驾城市列表
 */
class CityListAdapter extends BaseAdapter {
	private FragmentActivity activity;
	private List<City> cities;

	CityListAdapter(FragmentActivity activity, List<City> cities) {
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing; any other
		// list is kept by reference.
		this.cities = cities == null ? new ArrayList<City>() : cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public City getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).cityName);
		return convertView;
	}
}
