/*
 * Looks up the city at a latitude and longitude through the GeocodeCity request. setLocation must
 * come first, because onResponse stamps the parsed city with the coordinates this task keeps, not
 * with ones from the reply; getResult stays null until a reply is parsed.
 */
package com.ixratia.task;

import android.content.Context;

import com.ixratia.model.CityInfo;
import com.ixratia.request.XmlNode;

/**
 * 按经纬度查询所在的城市；返回的城市带着查询的经纬度
 */
public class GeocodeTask extends BaseViewTask<CityInfo> {

	private CityInfo city;
	private double latitude;
	private double longitude;

	public GeocodeTask(Context context) {
		super(context, "GeocodeCity");
	}

	public void setLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		setParam("latitude", latitude);
		setParam("longitude", longitude);
	}

	public void setParams(double latitude, double longitude) {
		setLocation(latitude, longitude);
	}

	@Override
	protected void onResponse(XmlNode response) {
		city = response.getChild("city").toObject(CityInfo.class);
		// The reply's own coordinates, if it has any, are overwritten here.
		city.latitude = latitude;
		city.longitude = longitude;
	}

	@Override
	protected CityInfo getResult() {
		return city;
	}
}
