/*
 * Describes one optional extra on an order, with its prices, unit and choice type all kept as
 * strings.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class AdditionalService implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds. Changing it makes
	 * older serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String serviceId;
	private String serviceName;
	/**
	 * price and weekPrice are independent fields; nothing here derives one from the other.
	 */
	private String price;
	private String weekPrice;
	private String unit;
	private String chooseType;
	private String description;
	/**
	 * Stored rather than computed, so it does not change when price or unit is set.
	 */
	private String totalPrice;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWeekPrice() {
		return weekPrice;
	}

	public void setWeekPrice(String weekPrice) {
		this.weekPrice = weekPrice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getChooseType() {
		return chooseType;
	}

	public void setChooseType(String chooseType) {
		this.chooseType = chooseType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
