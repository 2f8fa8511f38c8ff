/*
 * Puts the route-detail marker back at the last known position once the camera stops moving;
 * nothing happens while it moves.
 */
package com.ixratia.activity.navi;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 地图视野移动完成：动画标记放到已知的当前位置（标记在画路线时才加上）
 */
class RouteDetailCameraChangeListener implements AMap.OnCameraChangeListener {
	private ActivityNaviRouteDetailGaoDe activity;

	RouteDetailCameraChangeListener(ActivityNaviRouteDetailGaoDe activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// Either may still be null: the marker exists only after routes are drawn, and the
		// location only after the first fix.
		if (activity.marker != null && activity.location != null) {
			activity.marker.setPosition(new LatLng(activity.location.getLatitude(), activity.location.getLongitude()));
		}
	}
}
