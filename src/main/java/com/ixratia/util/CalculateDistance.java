/*
 * Computes the great-circle distance in kilometres with the haversine formula on a sphere,
 * returning either a raw double or a string with two decimals.
 */
package com.ixratia.util;

import java.text.DecimalFormat;

/**
 * 两个经纬度之间的距离（公里）
 */
public class CalculateDistance {

	private static final double EARTH_RADIUS = 6378.137;

	public static double GetDistanceValue(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Example: two points one degree of latitude apart on the same meridian give a = 0.017453
		// rad and b = 0, so s = a and the result is about 111.32 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	public static String GetDistance(double lat1, double lng1, double lat2, double lng2) {
		return new DecimalFormat("0.00").format(GetDistanceValue(lat1, lng1, lat2, lng2));
	}
}
