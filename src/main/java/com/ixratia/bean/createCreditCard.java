/*
 * Carries the data to add a payment card for a member: bank id, card number, cvv2, expiry month
 * and year, holder name, identity card and the card's mobile number, all as Strings. Keeping the
 * number as a String preserves any leading zeros that a numeric type would drop.
 */
package com.ixratia.bean;

public class createCreditCard {
	private String memberId;
	private String bankId;
	private String cardNo;
	private String cvv2;
	/**
	 * month and year are separate Strings with no range check, so "13" or a past year is held
	 * unchanged.
	 */
	private String month;
	private String year;
	private String cardName;
	private String identityCard;
	private String cardMobile;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCvv2() {
		return cvv2;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getCardMobile() {
		return cardMobile;
	}

	public void setCardMobile(String cardMobile) {
		this.cardMobile = cardMobile;
	}
}
