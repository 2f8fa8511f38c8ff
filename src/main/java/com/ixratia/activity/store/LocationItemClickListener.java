/*
 * Selects the located city when its cell is clicked. Until a city has been found, the click does
 * nothing.
 */
package com.ixratia.activity.store;

import android.view.View;

/**
 * 点击列表中的定位城市：定位到城市后选定它
 */
class LocationItemClickListener implements View.OnClickListener {
	private ActivitySelectCity activity;

	LocationItemClickListener(ActivitySelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentCity != null) {
			activity.onCitySelected(activity.currentCity);
		}
	}
}
