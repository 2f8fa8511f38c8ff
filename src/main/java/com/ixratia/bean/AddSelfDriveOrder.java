/*
 * Holds the data for a self-drive order as plain mutable fields, with nested Receipt and
 * SimpleService types for invoice details and chosen extras. Every scalar, including dates, flags
 * and statuses, is a String, so formatting and parsing belong to whoever fills or reads it. No
 * setter validates its input, and unset fields stay null.
 */
package com.ixratia.bean;

import java.util.ArrayList;

public class AddSelfDriveOrder {
	/**
	 * Set independently of Receipt.memberId; nothing here copies one into the other.
	 */
	private String memberId;
	private String userName;
	private String mobile;
	private String email;
	/**
	 * Card number and card type are separate strings, and nothing here checks that they agree.
	 */
	private String idCardNo;
	private String idCardType;
	private String carType;
	private String vehicleLevel;
	/**
	 * Kept as a String rather than a boolean, so its accepted values depend on whoever fills it.
	 */
	private String isVehicleLevel;
	/**
	 * Stored as given; nothing here restricts the order type to a fixed set of values.
	 */
	private String orderType;
	/**
	 * The fields come in from/to pairs for city, store, address and date. Nothing here requires
	 * the two sides to differ or the dates to be in order.
	 */
	private String fromCity;
	private String toCity;
	private String fromStore;
	private String toStore;
	private String fromAddr;
	private String toAddr;
	/**
	 * Dates are plain strings with no parsing, so comparing two of them as Strings goes by
	 * characters, not by time.
	 */
	private String fromDate;
	private String toDate;
	private String comments;
	/**
	 * These identifiers are kept exactly as supplied, and null means not set.
	 */
	private String convenienceId;
	private String preferenceActivityCode;
	/**
	 * Order-level status. Receipt keeps its own applyStatus, which can hold a different value.
	 */
	private String applyStatus;
	private String payState;
	/**
	 * Null until set. The getter returns this same list, so a caller's changes show up in the
	 * order.
	 */
	private ArrayList<SimpleService> additionalServiceList;
	/**
	 * Null until setReceipt is called.
	 */
	private Receipt receipt;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getVehicleLevel() {
		return vehicleLevel;
	}

	public void setVehicleLevel(String vehicleLevel) {
		this.vehicleLevel = vehicleLevel;
	}

	public String getIsVehicleLevel() {
		return isVehicleLevel;
	}

	public void setIsVehicleLevel(String isVehicleLevel) {
		this.isVehicleLevel = isVehicleLevel;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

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

	public String getToStore() {
		return toStore;
	}

	public void setToStore(String toStore) {
		this.toStore = toStore;
	}

	public String getFromAddr() {
		return fromAddr;
	}

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public String getToAddr() {
		return toAddr;
	}

	public void setToAddr(String toAddr) {
		this.toAddr = toAddr;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getConvenienceId() {
		return convenienceId;
	}

	public void setConvenienceId(String convenienceId) {
		this.convenienceId = convenienceId;
	}

	public String getPreferenceActivityCode() {
		return preferenceActivityCode;
	}

	public void setPreferenceActivityCode(String preferenceActivityCode) {
		this.preferenceActivityCode = preferenceActivityCode;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public ArrayList<SimpleService> getAdditionalServiceList() {
		return additionalServiceList;
	}

	public void setAdditionalServiceList(ArrayList<SimpleService> additionalServiceList) {
		this.additionalServiceList = additionalServiceList;
	}

	public Receipt getReceipt() {
		return receipt;
	}

	public void setReceipt(Receipt receipt) {
		this.receipt = receipt;
	}

	/**
	 * Static nested class, so a Receipt can be built on its own and attached later with
	 * setReceipt.
	 */
	public static class Receipt {
		private String memberId;
		/**
		 * Text rather than a boolean, so any value is stored unchanged.
		 */
		private String isPersonal;
		private String companyTitle;
		private String mailAddress;
		private String mailName;
		/**
		 * Separate from the order's own mobile, so the two can differ.
		 */
		private String mobile;
		private String zip;
		private String applyStatus;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getIsPersonal() {
			return isPersonal;
		}

		public void setIsPersonal(String isPersonal) {
			this.isPersonal = isPersonal;
		}

		public String getCompanyTitle() {
			return companyTitle;
		}

		public void setCompanyTitle(String companyTitle) {
			this.companyTitle = companyTitle;
		}

		public String getMailAddress() {
			return mailAddress;
		}

		public void setMailAddress(String mailAddress) {
			this.mailAddress = mailAddress;
		}

		public String getMailName() {
			return mailName;
		}

		public void setMailName(String mailName) {
			this.mailName = mailName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getZip() {
			return zip;
		}

		public void setZip(String zip) {
			this.zip = zip;
		}

		public String getApplyStatus() {
			return applyStatus;
		}

		public void setApplyStatus(String applyStatus) {
			this.applyStatus = applyStatus;
		}
	}

	/**
	 * Carries only a service id, with no name or price.
	 */
	public static class SimpleService {
		private String serviceId;

		public String getServiceId() {
			return serviceId;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}
	}
}
