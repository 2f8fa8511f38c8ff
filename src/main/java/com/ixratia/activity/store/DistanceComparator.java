/*
 * Orders stores by straight-line distance from the map center, nearest first.
 */
package com.ixratia.activity.store;

import android.location.Location;

import com.ixratia.model.StoreInfo;

import java.util.Comparator;

/**
 * 按与地图中心点的距离由近到远
 */
class DistanceComparator implements Comparator<StoreInfo> {
	private ActivityStoreMapGaoDe activity;

	DistanceComparator(ActivityStoreMapGaoDe activity) {
		this.activity = activity;
	}

	@Override
	public int compare(StoreInfo a, StoreInfo b) {
		return Float.compare(distance(a), distance(b));
	}

	private float distance(StoreInfo store) {
		// With no center every distance is 0, so all stores compare as equal.
		if (activity.centerPoint == null) {
			return 0;
		}
		float[] result = new float[1];
		// distanceBetween writes the distance in meters into result[0].
		Location.distanceBetween(activity.centerPoint.latitude, activity.centerPoint.longitude, store.latitude,
				store.longitude, result);
		return result[0];
	}
}
