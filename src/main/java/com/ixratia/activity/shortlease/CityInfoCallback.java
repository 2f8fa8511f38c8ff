/*
 * Draws each service area returned for the city as a filled polygon, keeps every polygon in the
 * activity's fence list, then moves the camera. On failure it shows the message and falls back to
 * geocoding the city name.
 */
package com.ixratia.activity.shortlease;

import android.graphics.Color;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.ixratia.request.HttpListener;
import com.ixratia.request.XmlNode;
import com.ixratia.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 城市的服务范围已取得：画出各区域；有上次选的地点时移到该地点，否则显示整个服务范围。
 * 取不到时按城市名找到城市中心
 */
class CityInfoCallback implements HttpListener {
	private ChoicePositionFromMapActivity activity;

	CityInfoCallback(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		// Nothing is drawn when the map object is not available.
		if (activity.aMap == null) {
			return;
		}
		activity.serviceFences.clear();
		for (ArrayList<LatLng> area : activity.cityRequest.getAreas()) {
			// fencePolygon ends up holding the last area drawn, while serviceFences keeps every
			// area.
			activity.fencePolygon = activity.aMap.addPolygon(new PolygonOptions().addAll(area)
					.fillColor(Color.argb(40, 245, 181, 0)).strokeColor(Color.rgb(245, 181, 0)).strokeWidth(3));
			activity.serviceFences.add(activity.fencePolygon);
		}
		if (activity.selectedPoi != null) {
			// Zoom 16 with zero tilt and zero bearing, animated over 1000 ms.
			activity.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					activity.selectedPoi.getLatLng(), 16, 0, 0)), 1000, null);
		} else {
			activity.zoomToBounds(activity.cityRequest.getNorthEastLat(), activity.cityRequest.getNorthEastLng(),
					activity.cityRequest.getSouthWestLat(), activity.cityRequest.getSouthWestLng());
		}
	}

	@Override
	public void onHandleFailure(String message) {
		ToastUtil.show(activity, message, 0);
		activity.geocodeCityName();
	}
}
