/*
 * Carries an address search: the query text, a region, a cityName and a cityType, each a String
 * that stays null until set. Nothing here restricts cityType to particular values.
 */
package com.ixratia.bean;

public class getAddress {
	private String query;
	private String region;
	private String cityName;
	private String cityType;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityType() {
		return cityType;
	}

	public void setCityType(String cityType) {
		this.cityType = cityType;
	}
}
