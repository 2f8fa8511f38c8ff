/*
 * Builds NaviPoint values from place search results, taking the title and coordinates, and from
 * the JSON strings that NaviQueryItemClickListener saves with Gson.
 */
package com.ixratia.activity.navi;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.ixratia.model.NaviPoint;

/**
 * 搜索到的地点、历史记录（json）转为导航点
 */
class NaviPointConverter {

	/**
	 * The item must carry a coordinate point, or reading it throws.
	 */
	static NaviPoint fromPoiItem(PoiItem poi) {
		NaviPoint point = new NaviPoint();
		point.name = poi.getTitle();
		point.latitude = poi.getLatLonPoint().getLatitude();
		point.longitude = poi.getLatLonPoint().getLongitude();
		return point;
	}

	static NaviPoint fromString(String json) {
		return new Gson().fromJson(json, NaviPoint.class);
	}
}
