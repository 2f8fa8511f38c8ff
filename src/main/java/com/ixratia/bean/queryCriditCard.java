/*
 * Plain bean carrying a member id and an order id as strings, set and read only through its
 * accessors.
 */
package com.ixratia.bean;

public class queryCriditCard {
	private String memberId;
	private String orderId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
