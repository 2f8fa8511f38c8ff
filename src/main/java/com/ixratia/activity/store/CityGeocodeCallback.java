/*
 * Receives the city found for the current location, stores it and shows it. Errors are reported
 * through the geocode task.
 */
package com.ixratia.activity.store;

import com.ixratia.model.CityInfo;
import com.ixratia.task.BaseViewLoader;
import com.ixratia.task.GeocodeTask;

/**
 * 定位所在城市查询结果：显示为定位城市
 */
class CityGeocodeCallback implements BaseViewLoader<CityInfo> {
	private ActivitySelectCity activity;
	private GeocodeTask task;

	CityGeocodeCallback(ActivitySelectCity activity, GeocodeTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onLoadingStart() {
	}

	@Override
	public void onLoadingFinish(CityInfo city) {
		// The city is stored before being shown because the hot-city grid reads currentCity when
		// it is drawn.
		activity.currentCity = city;
		activity.showLocatedCity(city);
	}

	@Override
	public void onLoadingError(int errCode, String errDescription) {
		task.showError(errDescription);
	}
}
