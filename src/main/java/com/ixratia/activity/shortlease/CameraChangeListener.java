/*
 * Keeps both center markers on the camera target while the map moves. When movement stops, it
 * rechecks the service area and reloads the places near the center.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * 图标始终在地图中心；地图停下后判断中心是否在服务范围内，并查找中心附近的地点
 */
class CameraChangeListener implements AMap.OnCameraChangeListener {
	private ChoicePositionFromMapActivity activity;

	CameraChangeListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		activity.centerMarker.setPosition(position.target);
		activity.animatedMarker.setPosition(position.target);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		activity.centerMarker.setPosition(position.target);
		activity.animatedMarker.setPosition(position.target);
		activity.firstLoad = false;
		// Selection is allowed only while the stopped center lies inside the service area.
		activity.selectEnabled = activity.isInServiceArea(position.target);
		activity.showLoading(true);
		activity.initServices();
	}
}
