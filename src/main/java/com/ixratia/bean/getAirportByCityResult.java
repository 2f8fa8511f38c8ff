/*
 * Holds one airport entry: a code, a name and lat/lng as Strings, the same coordinate layout as
 * the address result. It is Serializable with serialVersionUID 1L.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getAirportByCityResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String lat;
	private String lng;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
