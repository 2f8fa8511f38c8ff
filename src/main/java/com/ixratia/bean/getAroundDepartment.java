/*
 * Carries a radius in whole kilometers and a latitude/longitude point. kilometer is an int that
 * defaults to 0, and the coordinates are boxed Doubles that stay null until set.
 */
package com.ixratia.bean;

public class getAroundDepartment {
	private int kilometer;
	private Double latitude;
	private Double longitude;

	public int getKilometer() {
		return kilometer;
	}

	public void setKilometer(int kilometer) {
		this.kilometer = kilometer;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
