/*
 * Holds latitude and longitude as strings rather than numbers, so callers parse them before any
 * arithmetic; both start null.
 */
package com.ixratia.common;

/**
 * 最后一次定位的经纬度
 */
public class LbsEntity {
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
