/*
 * Carries one MemberId string, null until set.
 */
package com.ixratia.bean;

public class GetGiftCardList {
	private String MemberId;

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String MemberId) {
		this.MemberId = MemberId;
	}
}
