/*
 * Reverse-geocodes the user's location and moves the map there only when it lies in the chosen
 * city.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 所在位置在所选城市时把地图移到所在位置
 */
class LocationRegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
	private ChoicePositionFromMapActivity activity;

	LocationRegeocodeListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
		if (errorCode != 0 || result == null || result.getRegeocodeAddress() == null) {
			return;
		}
		String city = result.getRegeocodeAddress().getCity();
		// Every "市" is removed from the chosen name, and the geocoded city must start with what
		// remains; e.g. "上海市" becomes "上海", which matches a geocoded "上海市". A null on either side
		// skips the move.
		if (city != null && activity.cityName != null && city.startsWith(activity.cityName.replace("市", ""))) {
			activity.moveToLocation();
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int errorCode) {
	}
}
