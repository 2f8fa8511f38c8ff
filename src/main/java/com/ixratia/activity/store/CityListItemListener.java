/*
 * Routes a tapped city row. In multi-select mode it is toggled in the adapter; otherwise it goes
 * to the screen as the chosen city.
 */
package com.ixratia.activity.store;

import android.view.View;
import android.widget.AdapterView;

import com.ixratia.model.CityInfo;

/**
 * 点击城市：多选时选中或取消该城市，否则选定该城市
 */
class CityListItemListener implements AdapterView.OnItemClickListener {
	private ActivitySelectCity activity;

	CityListItemListener(ActivitySelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo city = (CityInfo) parent.getItemAtPosition(position);
		// 定位、热门城市等占位行没有城市
		if (city.name == null) {
			return;
		}
		// The mode is read from the screen's adapter on each tap, so a mode switch takes effect
		// immediately.
		if (activity.cityAdapter.isMultiSelect()) {
			activity.cityAdapter.toggleSelected(city);
		} else {
			activity.onCitySelected(city);
		}
	}
}
