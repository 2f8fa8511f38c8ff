/*
 * Handles location fixes for the store list. Only the first callback counts. A null fix hides the
 * loading state and falls back to Beijing; a real fix is handed to the screen.
 */
package com.ixratia.activity.store;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 门店列表的定位结果：成功时查询所在城市，失败时默认北京
 */
class LocationCallback implements AMapLocationListener {
	private ActivityStoreList activity;
	private boolean located = false;

	LocationCallback(ActivityStoreList activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// 只按第一次定位加载门店
		if (located) {
			return;
		}
		located = true;
		if (location == null) {
			activity.showLoading(false);
			activity.selectBeijing();
		} else {
			activity.onLocated(location);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
