/*
 * Serializable gas station record with coordinates and a distance that serves as its natural
 * order.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class GasStation implements Serializable, Comparable<GasStation> {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	private String picture;
	private String des;
	private double latitude;
	private double longitude;
	/**
	 * Set from outside and 0.0 until then; nothing here computes it from latitude and longitude.
	 */
	private double distance;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public int compareTo(GasStation another) {
		// Sorts by ascending distance. Double.compare puts NaN after every other value and -0.0
		// before 0.0. Example: 1.2 against 3.5 gives a negative result.
		return Double.compare(distance, another.distance);
	}
}
