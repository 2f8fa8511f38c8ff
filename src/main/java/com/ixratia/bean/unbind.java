/*
 * Plain bean pairing a member id with a card id; both stay null until their setters run.
 */
package com.ixratia.bean;

public class unbind {
	private String memberId;
	private String cardId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
}
