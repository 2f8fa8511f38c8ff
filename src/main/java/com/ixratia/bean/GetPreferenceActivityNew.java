/*
 * Carries eight string inputs as a plain bean with one getter and setter each: city, vehicle-level
 * flag, store, start and end times, mode, member and an ordered value. Unlike several neighbouring
 * beans it does not implement Serializable, and nothing here parses, checks or converts any value.
 */
package com.ixratia.bean;

public class GetPreferenceActivityNew {

	private String fromCityId;
	private String isVehicleLevel;
	private String fromStoreId;
	/**
	 * Kept as raw text, so no time format is enforced here, and nothing checks that startTime
	 * comes before endTime.
	 */
	private String startTime;
	private String endTime;
	private String modeId;
	private String memberId;
	private String ordered;
	public String getFromCityId() {
		return fromCityId;
	}
	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}
	public String getIsVehicleLevel() {
		return isVehicleLevel;
	}
	public void setIsVehicleLevel(String isVehicleLevel) {
		this.isVehicleLevel = isVehicleLevel;
	}
	public String getFromStoreId() {
		return fromStoreId;
	}
	public void setFromStoreId(String fromStoreId) {
		this.fromStoreId = fromStoreId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getModeId() {
		return modeId;
	}
	public void setModeId(String modeId) {
		this.modeId = modeId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getOrdered() {
		return ordered;
	}
	public void setOrdered(String ordered) {
		this.ordered = ordered;
	}

}
