/*
 * Gathers the query for additional services as strings: from and to city, store and date, model
 * code, member level, order type and vehicle-level flag.
 */
package com.ixratia.bean;

public class GetAdditionalServices {
	private String fromCity;
	private String toCity;
	private String fromStore;
	/**
	 * Spelled toStroe in the field and in both accessors, so callers must use getToStroe and
	 * setToStroe.
	 */
	private String toStroe;
	/**
	 * Dates are strings with no parsing here; the caller sets their format.
	 */
	private String fromDate;
	private String toDate;
	private String modeCode;
	/**
	 * Member level is text; nothing here restricts its values.
	 */
	private String memberLevel;
	private String orderType;
	/**
	 * Kept as a String, as in AddSelfDriveOrder, not as a boolean.
	 */
	private String isVehicleLevel;

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getFromStore() {
		return fromStore;
	}

	public void setFromStore(String fromStore) {
		this.fromStore = fromStore;
	}

	public String getToStroe() {
		return toStroe;
	}

	public void setToStroe(String toStroe) {
		this.toStroe = toStroe;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getModeCode() {
		return modeCode;
	}

	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getIsVehicleLevel() {
		return isVehicleLevel;
	}

	public void setIsVehicleLevel(String isVehicleLevel) {
		this.isVehicleLevel = isVehicleLevel;
	}
}
