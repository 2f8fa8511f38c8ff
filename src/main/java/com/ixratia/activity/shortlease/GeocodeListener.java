/*
 * Handles a forward geocode of the city name. On success the map camera animates to the first
 * matching point; on failure the loading layer is hidden and the map stays where it is.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 按城市名找到城市后把地图移到城市中心
 */
class GeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
	private ChoicePositionFromMapActivity activity;

	GeocodeListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int errorCode) {
		// A nonzero error code, a null result, an empty address list or a map not yet created all
		// end here, so the get(0) below always has an element.
		if (errorCode != 0 || result == null || result.getGeocodeAddressList().isEmpty() || activity.aMap == null) {
			activity.showLoading(false);
			return;
		}
		LatLonPoint point = result.getGeocodeAddressList().get(0).getLatLonPoint();
		// Zoom 12 with no tilt or rotation, animated over 1000 ms with no completion callback.
		activity.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
				new LatLng(point.getLatitude(), point.getLongitude()), 12, 0, 0)), 1000, null);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
	}
}
