/*
 * Serializable pair of a gift card number and its account, both strings. The fixed version id
 * keeps serialized forms compatible.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class GiftCard implements Serializable {
	private static final long serialVersionUID = 1L;
	private String giftcardno;
	private String account;

	public String getGiftcardno() {
		return giftcardno;
	}

	public void setGiftcardno(String giftcardno) {
		this.giftcardno = giftcardno;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
