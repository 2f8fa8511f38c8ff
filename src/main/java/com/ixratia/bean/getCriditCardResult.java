/*
 * Holds one stored card as cardId, cardno and bankName Strings, Serializable with a fixed
 * serialVersionUID. Because cardno is a String, leading zeros survive.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getCriditCardResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cardId;
	private String cardno;
	private String bankName;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
