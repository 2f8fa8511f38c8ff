/*
 * Hides the loading view and draws the routes once the map has loaded, so drawing waits for the
 * map.
 */
package com.ixratia.activity.navi;

import com.amap.api.maps.AMap;

/**
 * 地图加载完成：画出路线
 */
class RouteDetailMapLoadedListener implements AMap.OnMapLoadedListener {
	private ActivityNaviRouteDetailGaoDe activity;

	RouteDetailMapLoadedListener(ActivityNaviRouteDetailGaoDe activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.showLoading(false);
		activity.drawRoutes();
	}
}
