/*
 * Handles a location-search response. It switches between the no-data layout and the result list
 * according to whether any locations came back, then passes the list to the screen. A failure only
 * shows a toast and leaves the current views as they were.
 */
package com.ixratia.activity.drive;

import android.view.View;

import com.ixratia.model.LocationItem;
import com.ixratia.request.HttpListener;
import com.ixratia.request.LocationSearchRequest;
import com.ixratia.request.XmlNode;

import java.util.ArrayList;

/**
 * 地点搜索返回：列出结果，没有结果时显示无数据；失败时提示
 */
class SearchLocationCallback implements HttpListener {
	private ActivitySearchLocation activity;
	private LocationSearchRequest request;

	SearchLocationCallback(ActivitySearchLocation activity, LocationSearchRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void beforeHandleResult() {
	}

	@Override
	public void onHandleSuccess(XmlNode xml) {
		ArrayList<LocationItem> locations = request.getLocations();
		// Both layouts are set from the same emptiness test with opposite values, so exactly one
		// of them is visible after each success.
		activity.noDataLayout.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
		activity.resultListLayout.setVisibility(locations.isEmpty() ? View.GONE : View.VISIBLE);
		activity.showResults(locations);
	}

	@Override
	public void onHandleFailure(String message) {
		activity.showToast(message);
	}
}
