/*
 * Holds one address match with a name, an address and lat/lng coordinates as Strings. It is
 * Serializable with a fixed serialVersionUID, and the coordinates need parsing before any numeric
 * use.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getAddressResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private String lat;
	private String lng;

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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
