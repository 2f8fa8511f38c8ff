/*
 * Carries a single version-number string through a plain getter and setter.
 */
package com.ixratia.bean;

public class CheckVision {
	
	private String visionNo;

	public String getVisionNo() {
		return visionNo;
	}

	public void setVisionNo(String visionNo) {
		this.visionNo = visionNo;
	}

}
