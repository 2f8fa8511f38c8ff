/*
 * Sets a picked history point as the destination directly, without a new search: endPoint and the
 * field's text take the point, and the field's drop-down is closed.
 */
package com.ixratia.activity.navi;

import android.view.View;
import android.widget.AdapterView;

import com.ixratia.model.NaviPoint;

/**
 * 点击历史目的地：设为目的地
 */
class NaviHistoryItemClickListener implements AdapterView.OnItemClickListener {
	private ActivityNaviRouteAmap activity;

	NaviHistoryItemClickListener(ActivityNaviRouteAmap activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NaviPoint point = (NaviPoint) parent.getItemAtPosition(position);
		activity.endPoint = point;
		activity.inputAim.setText(point.name);
		activity.inputAim.dismissDropDown();
	}
}
