/*
 * Passes the tapped nearby place and its coordinates to searchNearbyPoi; SelectPoiCallback then
 * returns the place or shows the failure.
 */
package com.ixratia.activity.shortlease;

import android.view.View;
import android.widget.AdapterView;

import com.ixratia.model.PoiDataInfo;

/**
 * 选中附近地点列表的一行：确认该地点在服务范围内后作为结果返回
 */
class NearbyItemClickListener implements AdapterView.OnItemClickListener {
	private ChoicePositionFromMapActivity activity;

	NearbyItemClickListener(ChoicePositionFromMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes nearbyPoiList directly, including the checked current-position row
		// at index 0.
		PoiDataInfo poi = activity.nearbyPoiList.get(position);
		activity.searchNearbyPoi(new SelectPoiCallback(activity, poi), poi.getLatLng());
	}
}
