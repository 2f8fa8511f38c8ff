/*
 * Waits until AMap reports the map fully loaded before loading the city info.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.maps.AMap;

/**
 * 地图加载完成后取城市的服务范围
 */
class MapLoadedListener implements AMap.OnMapLoadedListener {
	private ChoicePositionFromMapActivity activity;

	MapLoadedListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.loadCityInfo();
	}
}
