/*
 * Holds one ProvinceCode string in a serializable bean; the setter stores the value as given, with
 * no check.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class GetSelfDriveCities implements Serializable {
	private String ProvinceCode;
	public void setProvinceCode(String ProvinceCode) {
		this.ProvinceCode = ProvinceCode;
	}
	public String getProvinceCode() {
		return ProvinceCode;
	}
}
