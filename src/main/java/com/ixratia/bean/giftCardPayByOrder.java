/*
 * Carries a gift card payment: the memberId paying, the cardNo used and the orderId it applies to,
 * all as Strings that stay null until set.
 */
package com.ixratia.bean;

public class giftCardPayByOrder {
	private String memberId;
	private String cardNo;
	private String orderId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
