/*
 * Gathers the inputs of a booking-rules request: pick-up and return times, model code, pick-up and
 * return city codes and stores, member id and total price, all as strings. Every field has a plain
 * getter and setter with no conversion or checks. The format of each time, code and price is
 * therefore whatever the caller sets.
 */
package com.ixratia.bean;

public class GetBookRules {

	private String fromTime ;	//设置 取车时间
	private String toTime; 		//设置 还车时间
	private String modeCode; 	//设置 车型
	private String fromCityCode;//设置 取车城市
	private String fromStore;	//设置 取车门店
	private String toCityCode;	//设置 还车城市
	private String toStore;		//设置 还车门店
	private String memberId; 	//设置 用户编号
	/**
	 * Held as a string, unlike the int prices in Car.Price, so a caller moving a value between the
	 * two must format or parse it.
	 */
	private String totalPrice; 	//设置 价格
	
	
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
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
	public String getModeCode() {
		return modeCode;
	}
	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}
	public String getFromCityCode() {
		return fromCityCode;
	}
	public void setFromCityCode(String fromCityCode) {
		this.fromCityCode = fromCityCode;
	}
	public String getFromStore() {
		return fromStore;
	}
	public void setFromStore(String fromStore) {
		this.fromStore = fromStore;
	}
	public String getToCityCode() {
		return toCityCode;
	}
	public void setToCityCode(String toCityCode) {
		this.toCityCode = toCityCode;
	}
	public String getToStore() {
		return toStore;
	}
	public void setToStore(String toStore) {
		this.toStore = toStore;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
}
