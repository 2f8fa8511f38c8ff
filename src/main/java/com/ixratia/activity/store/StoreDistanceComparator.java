/*
 * Orders stores by straight-line distance from the activity's current city, nearest first.
 */
package com.ixratia.activity.store;

import android.location.Location;

import com.ixratia.model.StoreInfo;

import java.util.Comparator;

/**
 * 按与当前城市位置（定位点）的距离由近到远
 */
class StoreDistanceComparator implements Comparator<StoreInfo> {
	private ActivityStoreList activity;

	StoreDistanceComparator(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public int compare(StoreInfo a, StoreInfo b) {
		// Both distances are computed again on every comparison.
		return Float.compare(distance(a), distance(b));
	}

	private float distance(StoreInfo store) {
		float[] result = new float[1];
		// activity.city is read on each call, so it must be set before sorting and stay unchanged
		// during a sort; result[0] is the distance in meters.
		Location.distanceBetween(activity.city.latitude, activity.city.longitude, store.latitude, store.longitude, result);
		return result[0];
	}
}
