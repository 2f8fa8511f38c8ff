/*
 * Holds the parameters of a single-model price query: twelve String fields plus a list of
 * SimpleService entries for extra services, all null until set. Accessors store and return values
 * without checks. The nested SimpleService class wraps just one service id, and the comment block
 * above shows one sample body.
 */
package com.ixratia.bean;

import java.util.ArrayList;

public class getSingleModePrice {

	/**
	 * additionalService : ;;;
	 * fromCityId : 4401
	 * fromDate : 2016-10-12 19:00
	 * fromStoreId : ADECT
	 * isVehicleLevel : 0
	 * memberId : 0
	 * modeId : EconomyWagon
	 * orderType : H
	 * promotionCode : 
	 * toCityId : 4401
	 * toDate : 2016-10-13 19:00
	 * toStoreId : ADECT
	 * vehicleLevel : 0
	 */
	
	//additionalService  additionalService中有ServiceID。为服务列表中的编号
	
	private ArrayList<SimpleService> additionalService;
	private String fromCityId;//门店开始城市
	private String fromDate;//门店开始时间
	private String fromStoreId;//门店开始门店
	/**
	 * Stored separately from vehicleLevel and never compared with it; the sample sets both to 0.
	 */
	private String isVehicleLevel;
	private String memberId;//memberId
	private String modeId;//模式Id
	private String orderType;//订单类型
	/**
	 * May be left empty, as in the sample; nothing here checks the code.
	 */
	private String promotionCode;
	private String toCityId;//门店结束城市
	private String toDate;//门店结束时间
	private String toStoreId;//门店结束门店
	private String vehicleLevel;//车辆等级

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller adding or removing entries
	 * changes this object's services; returns null if the list was never set.
	 */
	public ArrayList<SimpleService> getAdditionalService() {
		return additionalService;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through here.
	 */
	public void setAdditionalService(ArrayList<SimpleService> additionalService) {
		this.additionalService = additionalService;
	}

	public String getFromCityId() {
		return fromCityId;
	}

	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getFromStoreId() {
		return fromStoreId;
	}

	public void setFromStoreId(String fromStoreId) {
		this.fromStoreId = fromStoreId;
	}

	public String getIsVehicleLevel() {
		return isVehicleLevel;
	}

	public void setIsVehicleLevel(String isVehicleLevel) {
		this.isVehicleLevel = isVehicleLevel;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	public String getToCityId() {
		return toCityId;
	}

	public void setToCityId(String toCityId) {
		this.toCityId = toCityId;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getToStoreId() {
		return toStoreId;
	}

	public void setToStoreId(String toStoreId) {
		this.toStoreId = toStoreId;
	}

	public String getVehicleLevel() {
		return vehicleLevel;
	}

	public void setVehicleLevel(String vehicleLevel) {
		this.vehicleLevel = vehicleLevel;
	}

	/**
	 * Static, so an entry can be created without an enclosing getSingleModePrice instance, as a
	 * list element needs.
	 */
	public static class SimpleService {

		private String ServiceID;

		public String getServiceID() {
			return ServiceID;
		}

		/**
		 * The parameter shares the field's name, so this. is what makes the assignment reach the
		 * field.
		 */
		public void setServiceID(String ServiceID) {
			this.ServiceID = ServiceID;
		}
	}
}
