/*
 * Wraps a single city short name as a serializable value with one getter and setter.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getAirportByCity implements Serializable{

	
//	PVG:上海浦东机场,丹阳,昌黎
	
	private String cityShortName;//城市简称
	
	public String getCityShortName() {
		return cityShortName;
	}

	public void setCityShortName(String cityShortName) {
		this.cityShortName = cityShortName;
	}
}
