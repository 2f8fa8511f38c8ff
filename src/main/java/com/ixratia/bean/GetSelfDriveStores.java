/*
 * Holds a single City string; the setter stores its argument unchanged.
 */
package com.ixratia.bean;

public class GetSelfDriveStores {

	private String City;

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}
}
