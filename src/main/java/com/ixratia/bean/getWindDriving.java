/*
 * Wraps one String id, set and read through its single accessor pair.
 */
package com.ixratia.bean;

public class getWindDriving {

	/**
	 * windId : SHA
	 */

	private String windId;

	public String getWindId() {
		return windId;
	}

	public void setWindId(String windId) {
		this.windId = windId;
	}
}
