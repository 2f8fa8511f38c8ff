/*
 * Opens the route detail screen for the tapped bus route. It passes the row's list position, the
 * bus route's start and target points, the route item and the store name as extras.
 */
package com.ixratia.activity.pathplaning;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixratia.activity.navi.ActivityNaviRouteDetailGaoDe;

/**
 * 点击一条公交路线：在地图上显示这条路线和它的步骤
 */
class BusLineItemClickListener implements AdapterView.OnItemClickListener {
	private BuslineFragment fragment;

	BusLineItemClickListener(BuslineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), ActivityNaviRouteDetailGaoDe.class);
		// The key names the mode, so the detail screen can tell a bus request from a drive or walk
		// request.
		intent.putExtra("bus_path_position", position);
		intent.putExtra("start_pos", fragment.busRoute.getStartPos());
		intent.putExtra("target_pos", fragment.busRoute.getTargetPos());
		intent.putExtra("item_bean", fragment.routeInfos.get(position));
		intent.putExtra("store_name", fragment.storeName);
		fragment.startActivity(intent);
	}
}
