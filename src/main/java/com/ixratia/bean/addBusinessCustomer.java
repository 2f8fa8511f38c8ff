/*
 * Carries a business customer request: fullName, linkName, mobile, email, otherThing and type,
 * each a String left null until set. No field is validated here, so mobile and email keep whatever
 * text the caller gives.
 */
package com.ixratia.bean;

public class addBusinessCustomer {
	private String fullName;
	private String linkName;
	private String mobile;
	private String email;
	private String otherThing;
	private String type;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOtherThing() {
		return otherThing;
	}

	public void setOtherThing(String otherThing) {
		this.otherThing = otherThing;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
