/*
 * Searches for places by keyword within one city; each location node of the reply becomes a
 * LocationItem.
 */
package com.ixratia.request;

import android.content.Context;

import com.ixratia.model.LocationItem;

import java.util.ArrayList;

/**
 * 在城市中按关键字搜索地点
 */
public class LocationSearchRequest extends BaseHttpRequest {

	/**
	 * Empty until the reply arrives.
	 */
	private ArrayList<LocationItem> locations = new ArrayList<LocationItem>();

	public LocationSearchRequest(Context context) {
		super(context, "DriveLocationSearch");
	}

	public void setParams(String keyword, String cityName) {
		setParam("keyword", keyword);
		// The city is sent by its name, not by an id.
		setParam("cityName", cityName);
	}

	@Override
	protected void onResponse(XmlNode response) {
		locations = response.toList("location", LocationItem.class);
	}

	public ArrayList<LocationItem> getLocations() {
		return locations;
	}
}
