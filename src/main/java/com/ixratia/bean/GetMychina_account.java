/*
 * Serializable result holding a list of GiftCardConsumeLog entries and a count kept as a string;
 * both start null, are set and read unchanged, and appear together in toString. The count is
 * stored on its own and is not taken from the list's size.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.List;

public class GetMychina_account implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<GiftCardConsumeLog> mychina_account;
	private String count = null;

	public List<GiftCardConsumeLog> getMychina_account() {
		return mychina_account;
	}

	public void setMychina_account(List<GiftCardConsumeLog> mychina_account) {
		this.mychina_account = mychina_account;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "GetMychina_account [count=" + count + ", mychina_account=" + mychina_account + "]";
	}

}
