/*
 * Carries the fields of a new user account as plain strings, set and read through matching
 * accessors with no checks.
 */
package com.ixratia.bean;

public class AddUser {
	private String memberId;
	private String mobile;
	private String password;
	private String emailaddress;
	/**
	 * Card type and card number are kept apart, so nothing links a number to its type.
	 */
	private String cardtype;
	/**
	 * Gender is a string; its accepted values depend on whoever sets it.
	 */
	private String gender;
	private String identitycard;
	/**
	 * Unchecked, and null until set.
	 */
	private String name;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailaddress() {
		return emailaddress;
	}

	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdentitycard() {
		return identitycard;
	}

	public void setIdentitycard(String identitycard) {
		this.identitycard = identitycard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
