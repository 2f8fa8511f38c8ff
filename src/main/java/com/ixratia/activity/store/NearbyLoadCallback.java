/*
 * Handles the result of looking up the device's city. On success it stores the city globally and
 * on the activity, shows its name and loads its stores. On failure it hides the loading state,
 * shows the error and falls back to Beijing.
 */
package com.ixratia.activity.store;

import com.ixratia.application.ActivityHelper;
import com.ixratia.model.CityInfo;
import com.ixratia.task.BaseViewLoader;
import com.ixratia.task.GeocodeTask;

/**
 * 定位所在城市的查询结果：记为当前城市并加载它的门店；查不到时默认北京
 */
class NearbyLoadCallback implements BaseViewLoader<CityInfo> {
	private ActivityStoreList activity;
	private GeocodeTask task;

	NearbyLoadCallback(ActivityStoreList activity, GeocodeTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onLoadingStart() {
	}

	@Override
	public void onLoadingFinish(CityInfo city) {
		// The global city and both activity fields are set before loadStores runs, so any later
		// read of activity.city, such as StoreDistanceComparator's, sees the located city.
		ActivityHelper.setCurrentCity(city);
		activity.city = city;
		activity.lastCity = city;
		activity.cityText.setText(city.name);
		activity.loadStores();
	}

	@Override
	public void onLoadingError(int errCode, String errDescription) {
		// The loading state is hidden before the error is shown and before the fallback city is
		// chosen.
		activity.showLoading(false);
		task.showError(errDescription);
		activity.selectBeijing();
	}
}
