/*
 * Holds a member id and an account string for a gift card list query; both stay null until set.
 */
package com.ixratia.bean;

public class GetGiftCardListJsonParam {
	private String memberId;
	private String account;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
