/*
 * Holds one store entry with id, name, address, coordinates, workTime, trafficRoute, price,
 * killometers and imageIndex. Every field is a String, including the coordinates, so unlike
 * Store's Double latitude and longitude they have to be parsed before any distance math.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class changeDepartmentResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	/**
	 * Strings, so a malformed coordinate is kept as is and only fails when a caller parses it; for
	 * example, Double.parseDouble("abc") throws NumberFormatException.
	 */
	private String latitude;
	private String longitude;
	private String workTime;
	private String trafficRoute;
	private String price;
	/**
	 * killometers is kept under this spelling, so the bean property is killometers.
	 */
	private String killometers;
	private String imageIndex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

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

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getTrafficRoute() {
		return trafficRoute;
	}

	public void setTrafficRoute(String trafficRoute) {
		this.trafficRoute = trafficRoute;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKillometers() {
		return killometers;
	}

	public void setKillometers(String killometers) {
		this.killometers = killometers;
	}

	public String getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(String imageIndex) {
		this.imageIndex = imageIndex;
	}
}
