/*
 * Extends the order summary with route, store, customer, fee and total fields, plus two nested
 * lists: the extra services booked and the notice texts attached to the order. Every amount stays
 * a String, so totals are carried as given rather than computed from the fee fields. The nested
 * types are static and Serializable, so a whole OrderDetails can be serialized with its lists,
 * provided the List implementations it is given are serializable too.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetails extends Order {
	private static final long serialVersionUID = 1L;
	private String toCity;
	private String fromStore;
	private String toStore;
	private String fromAddr;
	private String returnAddr;
	private String rentDay;
	private String userName;
	/**
	 * deposit, forgift and isdeposit are separate Strings; nothing here ties the isdeposit flag to
	 * the deposit amount.
	 */
	private String deposit;
	private String forgift;
	private String isdeposit;
	private String isCancel;
	/**
	 * The fee fields and totalOrderPrice are independent: no setter recomputes the total. A caller
	 * that changes one fee has to set totalOrderPrice itself if the two should match.
	 */
	private String totalCarRentMoney;
	private String insuranceFee;
	private String serviceFee;
	private String otherCityReturnCarFee;
	private String overTimePrice;
	private String totalOrderPrice;
	/**
	 * Both lists start null and are stored by reference, so readers have to handle null for an
	 * order whose service or notice list was never set.
	 */
	private List<OrderAdditionalService> additionalServiceList;
	private List<PromptRule> promptRuleList;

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

	public String getReturnAddr() {
		return returnAddr;
	}

	public void setReturnAddr(String returnAddr) {
		this.returnAddr = returnAddr;
	}

	public String getRentDay() {
		return rentDay;
	}

	public void setRentDay(String rentDay) {
		this.rentDay = rentDay;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getForgift() {
		return forgift;
	}

	public void setForgift(String forgift) {
		this.forgift = forgift;
	}

	public String getIsdeposit() {
		return isdeposit;
	}

	public void setIsdeposit(String isdeposit) {
		this.isdeposit = isdeposit;
	}

	public String getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public String getTotalCarRentMoney() {
		return totalCarRentMoney;
	}

	public void setTotalCarRentMoney(String totalCarRentMoney) {
		this.totalCarRentMoney = totalCarRentMoney;
	}

	public String getInsuranceFee() {
		return insuranceFee;
	}

	public void setInsuranceFee(String insuranceFee) {
		this.insuranceFee = insuranceFee;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getOtherCityReturnCarFee() {
		return otherCityReturnCarFee;
	}

	public void setOtherCityReturnCarFee(String otherCityReturnCarFee) {
		this.otherCityReturnCarFee = otherCityReturnCarFee;
	}

	public String getOverTimePrice() {
		return overTimePrice;
	}

	public void setOverTimePrice(String overTimePrice) {
		this.overTimePrice = overTimePrice;
	}

	public String getTotalOrderPrice() {
		return totalOrderPrice;
	}

	public void setTotalOrderPrice(String totalOrderPrice) {
		this.totalOrderPrice = totalOrderPrice;
	}

	public List<OrderAdditionalService> getAdditionalServiceList() {
		return additionalServiceList;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through this object.
	 */
	public void setAdditionalServiceList(List<OrderAdditionalService> additionalServiceList) {
		this.additionalServiceList = additionalServiceList;
	}

	public List<PromptRule> getPromptRuleList() {
		return promptRuleList;
	}

	public void setPromptRuleList(List<PromptRule> promptRuleList) {
		this.promptRuleList = promptRuleList;
	}

	/**
	 * Static nested, so an instance holds no reference to an enclosing OrderDetails and serializes
	 * on its own. There is one entry per booked service, and price, amount and totalPrice are kept
	 * as given strings; no multiplication is done here.
	 */
	public static class OrderAdditionalService implements Serializable {
		private static final long serialVersionUID = 1L;
		private String serviceId;
		private String serviceName;
		private String price;
		private String amount;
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

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}
	}

	/**
	 * Wraps one notifyDes text; a list of these is attached to the order through promptRuleList.
	 */
	public static class PromptRule implements Serializable {
		private static final long serialVersionUID = 1L;
		private String notifyDes;

		public String getNotifyDes() {
			return notifyDes;
		}

		public void setNotifyDes(String notifyDes) {
			this.notifyDes = notifyDes;
		}
	}
}
