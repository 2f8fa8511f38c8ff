/*
 * Fetches a city's door-to-door service area. Each area node becomes a list of LatLng vertices,
 * and the bounds node gives the four edges of a box around all of them. Set the city, call
 * request, and read the getters only after the reply.
 */
package com.ixratia.request;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 城市的上门送取车服务范围：一个或多个区域（各为一组顶点），以及包含全部区域的范围
 */
public class CityRequest extends BaseHttpRequest {

	/**
	 * Holds one inner list per area node, in reply order, and each inner list keeps its points in
	 * reply order, which is that area's vertex order.
	 */
	private ArrayList<ArrayList<LatLng>> areas = new ArrayList<ArrayList<LatLng>>();
	/**
	 * All four are 0.0 until the bounds have been parsed.
	 */
	private double northEastLat, northEastLng, southWestLat, southWestLng;

	public CityRequest(Context context) {
		super(context, "CityServiceArea");
	}

	public void setCityId(int cityId) {
		setParam("cityId", cityId);
	}

	public void request(HttpListener listener) {
		send(listener);
	}

	@Override
	protected void onResponse(XmlNode response) {
		for (XmlNode area : response.getChildren("area")) {
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			for (XmlNode point : area.getChildren("point")) {
				// AMap's LatLng takes latitude first, then longitude, so the two children are read
				// in that order; text that is not a number makes parseDouble throw.
				points.add(new LatLng(Double.parseDouble(point.getChildText("latitude")),
						Double.parseDouble(point.getChildText("longitude"))));
			}
			// The list is added to, not assigned, so the areas from a second reply on the same
			// object come after the first ones.
			areas.add(points);
		}
		XmlNode bounds = response.getChild("bounds");
		northEastLat = Double.parseDouble(bounds.getChildText("northEastLat"));
		northEastLng = Double.parseDouble(bounds.getChildText("northEastLng"));
		southWestLat = Double.parseDouble(bounds.getChildText("southWestLat"));
		southWestLng = Double.parseDouble(bounds.getChildText("southWestLng"));
	}

	public ArrayList<ArrayList<LatLng>> getAreas() {
		return areas;
	}

	public double getNorthEastLat() {
		return northEastLat;
	}

	public double getNorthEastLng() {
		return northEastLng;
	}

	public double getSouthWestLat() {
		return southWestLat;
	}

	public double getSouthWestLng() {
		return southWestLng;
	}
}
