/*
 * Carries the inputs for a change query: member id, a long-rent flag, city and store ids, from and
 * to times, and a mode id, all as strings. Neither the flag nor the times are parsed, and nothing
 * checks that fromTime comes before toTime.
 */
package com.ixratia.bean;

public class changeDepartment {

	private String memberId;
	/**
	 * A string rather than a boolean, so which text counts as true or false is up to the caller
	 * and whatever reads the field.
	 */
	private String isLongRent;
	private String fromCityId;
	private String fromStoreId;
	private String fromTime;
	private String toTime;
	private String modeId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getIsLongRent() {
		return isLongRent;
	}

	public void setIsLongRent(String isLongRent) {
		this.isLongRent = isLongRent;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getFromCityId() {
		return fromCityId;
	}

	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}

	public String getFromStoreId() {
		return fromStoreId;
	}

	public void setFromStoreId(String fromStoreId) {
		this.fromStoreId = fromStoreId;
	}

}
