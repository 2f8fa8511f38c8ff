/*
 * Holds one DistrictCode string behind a plain setter and getter, with no validation.
 */
package com.ixratia.bean;

public class GetStoreByCityDistrict {

	private String DistrictCode;

	public void setDistrictCode(String DistrictCode) {
		this.DistrictCode = DistrictCode;
	}

	public String getDistrictCode() {
		return DistrictCode;
	}
}
