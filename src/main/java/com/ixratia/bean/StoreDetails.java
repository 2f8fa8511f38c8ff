package com.ixratia.bean;

/** A store as GetDepartmentDetail answers it: the store with its city and district. */
public class StoreDetails extends Store {
	private static final long serialVersionUID = 1L;
	private String cityCode;
	private String cityName;
	private String districtName;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
