/*
 * Holds the order number and member id for a cancellation; both are strings that stay null until
 * set.
 */
package com.ixratia.bean;

public class CancelSelfDriveOrderJsonParam {
	private String orderNo;
	private String memberId;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
