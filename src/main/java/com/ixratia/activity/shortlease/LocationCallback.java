/*
 * Records each location fix on the activity. Only the first fix, and only when no place is already
 * selected, starts the reverse geocode that may move the map.
 */
package com.ixratia.activity.shortlease;

import com.amap.api.location.AMapLocation;
import com.ixratia.map.location.GaoDeLocationHelper;

/**
 * 首次定位后查出所在城市；与所选城市相同且没有上次选的地点时移到所在位置
 */
class LocationCallback implements GaoDeLocationHelper.LocationListener {
	private ChoicePositionFromMapActivity activity;

	LocationCallback(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored and keeps the previous location.
		if (location == null) {
			return;
		}
		boolean first = activity.location == null;
		activity.location = location;
		if (first && activity.selectedPoi == null) {
			activity.regeocodeLocation();
		}
	}
}
