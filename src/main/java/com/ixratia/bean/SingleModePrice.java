/*
 * Holds the price breakdown for one rental mode as strings: car type code, card authorisation,
 * insurance, mileage, summary, cross-city return fee, over-mileage and over-time prices, rent
 * period, service fee, car rent total and order total. It also holds a list of additional
 * services, and the nested AdditionalService records each one with its id, name, description and
 * total price. Nothing here computes a total: totalOrderPrice and the component fees are stored
 * independently, so whoever fills the object must keep them consistent.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleModePrice implements Serializable{
	/**
	 * Inside this class the simple name means the nested SingleModePrice.AdditionalService. This
	 * list is therefore not interchangeable with PreOrder's services list, whose element type
	 * names AdditionalService without this nesting.
	 */
	private ArrayList<AdditionalService> additionalServiceList;
	private String carTypeCode;
	private String creditCardAuthorization;
	private String insuranceFee;
	private String mile;
	private String moneySummary;
	private String otherCityReturnCarFee;
	private String overMilePrice;
	private String overTimePrice;
	private String rentPeriod;
	private String serviceFee;
	private String totalCarRentMoney;
	private String totalOrderPrice;
	
	public ArrayList<AdditionalService> getAdditionalServiceList() {
		return additionalServiceList;
	}
	public void setAdditionalServiceList(ArrayList<AdditionalService> additionalServiceList) {
		// Keeps the caller's list as is, so later changes to that list show up here.
		// PreOrder.setServices instead copies the list.
		this.additionalServiceList = additionalServiceList;
	}
	public String getCarTypeCode() {
		return carTypeCode;
	}
	public void setCarTypeCode(String carTypeCode) {
		this.carTypeCode = carTypeCode;
	}
	public String getCreditCardAuthorization() {
		return creditCardAuthorization;
	}
	public void setCreditCardAuthorization(String creditCardAuthorization) {
		this.creditCardAuthorization = creditCardAuthorization;
	}
	public String getInsuranceFee() {
		return insuranceFee;
	}
	public void setInsuranceFee(String insuranceFee) {
		this.insuranceFee = insuranceFee;
	}
	public String getMile() {
		return mile;
	}
	public void setMile(String mile) {
		this.mile = mile;
	}
	public String getMoneySummary() {
		return moneySummary;
	}
	public void setMoneySummary(String moneySummary) {
		this.moneySummary = moneySummary;
	}
	public String getOtherCityReturnCarFee() {
		return otherCityReturnCarFee;
	}
	public void setOtherCityReturnCarFee(String otherCityReturnCarFee) {
		this.otherCityReturnCarFee = otherCityReturnCarFee;
	}
	public String getOverMilePrice() {
		return overMilePrice;
	}
	public void setOverMilePrice(String overMilePrice) {
		this.overMilePrice = overMilePrice;
	}
	public String getOverTimePrice() {
		return overTimePrice;
	}
	public void setOverTimePrice(String overTimePrice) {
		this.overTimePrice = overTimePrice;
	}
	public String getRentPeriod() {
		return rentPeriod;
	}
	public void setRentPeriod(String rentPeriod) {
		this.rentPeriod = rentPeriod;
	}
	public String getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}
	public String getTotalCarRentMoney() {
		return totalCarRentMoney;
	}
	public void setTotalCarRentMoney(String totalCarRentMoney) {
		this.totalCarRentMoney = totalCarRentMoney;
	}
	public String getTotalOrderPrice() {
		return totalOrderPrice;
	}
	public void setTotalOrderPrice(String totalOrderPrice) {
		this.totalOrderPrice = totalOrderPrice;
	}



	/**
	 * Static nested and itself Serializable; serializing the outer object needs this, because the
	 * list serializes each element it holds.
	 */
	public static class AdditionalService implements Serializable {
	    private String description;
	    private String serviceId;
	    private String serviceName;
	    /**
	     * Stored as text, so adding up several services requires the caller to parse each price.
	     */
	    private String totalPrice;
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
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
		public String getTotalPrice() {
			return totalPrice;
		}
		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}


	    
	}


}
