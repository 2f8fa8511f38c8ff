/*
 * Records each location fix on the route-detail screen and moves its marker there. The camera
 * listener reuses the stored location after the map moves; the plain Android location callbacks do
 * nothing.
 */
package com.ixratia.activity.navi;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

/**
 * 路线详情的定位：记下当前位置，地图上的动画标记放到当前位置
 */
class RouteDetailLocationListener implements AMapLocationListener {
	private ActivityNaviRouteDetailGaoDe activity;

	RouteDetailLocationListener(ActivityNaviRouteDetailGaoDe activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes are dropped, and the previous location is kept.
		if (location == null) {
			return;
		}
		activity.location = location;
		// Before routes are drawn there is no marker, but the location is still stored for later
		// use.
		if (activity.marker != null) {
			activity.marker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
