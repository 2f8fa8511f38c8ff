/*
 * Static slots holding the latest AMap bus, driving and walking results and road names; assigning
 * any field replaces it for every screen that reads it.
 */
package com.ixratia.model;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

/**
 * 到门店的公交、驾车、步行路线规划结果，路线规划页面和路线详情页面共用
 */
public class RouteHolder {

	public static BusRouteResult busRouteResult;
	public static DriveRouteResult driveRouteResult;
	public static WalkRouteResult walkRouteResult;
	// 驾车路线经过的道路
	public static List<String> roadList;
}
