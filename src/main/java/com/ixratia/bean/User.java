/*
 * Holds a member's account and profile fields, all as Strings, and is Serializable with a fixed
 * serialVersionUID. memberId starts as "0" rather than null, so a fresh User already has a member
 * id value before any setter runs; every other field starts null.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Any code testing for this marker compares against the String "0"; setMemberId(null) removes
	 * the marker and leaves null instead.
	 */
	private String memberId = "0";// "0": 未登录
	private String mobile;
	private String password;
	private String name;
	private String gender;
	private String emailaddress;
	private String identitycard;
	/**
	 * cardtype is stored next to identitycard with no check that the two agree.
	 */
	private String cardtype;
	private String level;
	private String status;
	private String companyName;
	/**
	 * isAdmin and isCostomer are Strings, not booleans, so callers compare their text rather than
	 * testing true or false. Both start null.
	 */
	private String isAdmin;
	private String isCostomer;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmailaddress() {
		return emailaddress;
	}

	public void setEmailaddress(String emailaddress) {
		this.emailaddress = emailaddress;
	}

	public String getIdentitycard() {
		return identitycard;
	}

	public void setIdentitycard(String identitycard) {
		this.identitycard = identitycard;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getIsCostomer() {
		return isCostomer;
	}

	public void setIsCostomer(String isCostomer) {
		this.isCostomer = isCostomer;
	}
}
