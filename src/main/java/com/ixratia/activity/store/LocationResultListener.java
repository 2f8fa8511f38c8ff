/*
 * Handles location fixes on the city-select screen. The first non-null fix starts a city lookup,
 * and every null fix shows a failure toast.
 */
package com.ixratia.activity.store;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ixratia.R;

/**
 * 定位结果：定位成功后查询所在城市，失败时提示
 */
class LocationResultListener implements AMapLocationListener {
	private ActivitySelectCity activity;
	private boolean located = false;

	LocationResultListener(ActivitySelectCity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix does not set located. The toast can therefore repeat, and a later good fix
		// still triggers the lookup.
		if (location == null) {
			activity.showToast(activity.getString(R.string.locate_faild));
		} else if (!located) {
			// 只按第一次定位查询城市
			located = true;
			activity.queryCityByLocation(location);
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
