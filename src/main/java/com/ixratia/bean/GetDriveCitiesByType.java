/*
 * Carries one Type string, null until set.
 */
package com.ixratia.bean;

public class GetDriveCitiesByType {
	private String Type;

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}
}
