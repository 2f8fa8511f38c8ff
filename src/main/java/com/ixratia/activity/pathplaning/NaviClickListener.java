/*
 * Starts driving navigation that begins automatically. It builds the start and end points from the
 * driving fragment's positions and sends them to the navigation screen.
 */
package com.ixratia.activity.pathplaning;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.ixratia.R;
import com.ixratia.activity.navi.ActivityNaviRoutePlanAmap;
import com.ixratia.model.NaviPoint;

/**
 * 驾车导航：从路线的起点导航到门店
 */
class NaviClickListener implements View.OnClickListener {
	private DrivinglineFragment fragment;

	NaviClickListener(DrivinglineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ActivityNaviRoutePlanAmap.class);
		// The start point carries the localized "my location" label, while the end point carries
		// the store name.
		intent.putExtra("start_point", point(fragment.getString(R.string.navi_route_my_location), fragment.startPos));
		intent.putExtra("end_point", point(fragment.storeName, fragment.targetPos));
		intent.putExtra("auto_navi", true);
		fragment.startActivity(intent);
	}

	/**
	 * Copies a name and the latitude and longitude into a new point; position must not be null.
	 */
	private static NaviPoint point(String name, LatLonPoint position) {
		NaviPoint point = new NaviPoint();
		point.name = name;
		point.latitude = position.getLatitude();
		point.longitude = position.getLongitude();
		return point;
	}
}
