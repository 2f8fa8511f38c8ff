/*
 * Selects the city fixed at construction when its cell is clicked. The hot-city grid creates one
 * of these per hot city.
 */
package com.ixratia.activity.store;

import android.view.View;

import com.ixratia.model.CityInfo;

/**
 * 点击给定的城市（定位城市、热门城市）：选定该城市
 */
class LocatedCityClickListener implements View.OnClickListener {
	private ActivitySelectCity activity;
	private CityInfo city;

	LocatedCityClickListener(ActivitySelectCity activity, CityInfo city) {
		this.activity = activity;
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		activity.onCitySelected(city);
	}
}
