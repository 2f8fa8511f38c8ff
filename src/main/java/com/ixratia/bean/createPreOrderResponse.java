/*
 * Holds the result of creating a pre-order as five String fields. Flags and the amount are not
 * parsed, so a value like the sample's true is kept as text, and any field never set reads as
 * null.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class createPreOrderResponse implements Serializable {

	/**
	 * needPay: true
	 * needApprove: false
	 * orderId: 1962524224
	 * prepaid_amount: null
	 * yiDaoState: YES
	 * */
	
	private String needPay;//	是否支付 

	private String needApprove;//	是否审批 
	
	/**
	 * Kept as text, so an id of any length is stored without numeric overflow.
	 */
	private String orderId;//	订单id 

	private String prepaid_amount;//	预付金额 
	
	private String yiDaoState;//	租车平台状态 

	public String getNeedPay() {
		return needPay;
	}

	public void setNeedPay(String needPay) {
		this.needPay = needPay;
	}

	public String getNeedApprove() {
		return needApprove;
	}

	public void setNeedApprove(String needApprove) {
		this.needApprove = needApprove;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrepaid_amount() {
		return prepaid_amount;
	}

	public void setPrepaid_amount(String prepaid_amount) {
		this.prepaid_amount = prepaid_amount;
	}

	public String getYiDaoState() {
		return yiDaoState;
	}

	public void setYiDaoState(String yiDaoState) {
		this.yiDaoState = yiDaoState;
	}
	
}
