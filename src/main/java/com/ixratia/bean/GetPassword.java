/*
 * Holds a mobile number and identity card text; nothing here checks either value.
 */
package com.ixratia.bean;

public class GetPassword {
	private String mobile;
	private String identityCard;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
}
