/*
 * Holds one order's summary fields as Strings and is Serializable, so an instance can be written
 * to an object stream and extended by a richer order type that adds its own fields.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class Order implements Serializable {
	/**
	 * Fixed at 1L, so the stream's version check keeps passing after the field set changes; a
	 * changed layout is not caught as a version mismatch.
	 */
	private static final long serialVersionUID = 1L;
	private String orderNo;
	private String orderStatus;
	private String carType;
	private String picture;
	private String fromCity;
	/**
	 * fromDate and toDate are plain Strings; no format or ordering between them is checked here.
	 */
	private String fromDate;
	private String toDate;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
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
}
