/*
 * Builds the current-position row from a reverse geocode of the map center and keeps it as the
 * single checked first row of the nearby list.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixratia.model.PoiDataInfo;

/**
 * 地图中心的地址已查到：作为“当前”位置放在附近地点列表的第一行（checked 标记该行）
 */
class RegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
	private ChoicePositionFromMapActivity activity;

	RegeocodeListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
		if (errorCode != 0 || result == null || result.getRegeocodeAddress() == null) {
			return;
		}
		RegeocodeAddress address = result.getRegeocodeAddress();
		// The coordinates come from the center marker at callback time, not from the geocoded
		// point.
		LatLng center = activity.centerMarker.getPosition();
		PoiDataInfo current = new PoiDataInfo();
		// The title is the first POI's title, or the formatted address when there are no POIs.
		current.title = address.getPois().isEmpty() ? address.getFormatAddress() : address.getPois().get(0).getTitle();
		current.address = address.getFormatAddress();
		current.latitude = center.latitude;
		current.longitude = center.longitude;
		current.checked = true;
		// An old current row is replaced, not stacked, so there is at most one checked row at
		// index 0; e.g. [old✓, A] becomes [new✓, A], and [A, B] becomes [new✓, A, B].
		if (!activity.nearbyPoiList.isEmpty() && activity.nearbyPoiList.get(0).checked) {
			activity.nearbyPoiList.remove(0);
		}
		activity.nearbyPoiList.add(0, current);
		activity.nearbyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int errorCode) {
	}
}
