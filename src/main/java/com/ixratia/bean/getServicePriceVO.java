/*
 * Carries a city code and a vehicle type id as two Strings for a service price query, with no
 * checks.
 */
package com.ixratia.bean;

public class getServicePriceVO {

	/**
	 * cityShortName :
	   typeId :
	 */
	
	private String cityShortName;//城市代码
	private String typeId;//车型id

	public String getCityShortName() {
		return cityShortName;
	}

	public void setCityShortName(String cityShortName) {
		this.cityShortName = cityShortName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
