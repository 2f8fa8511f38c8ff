/*
 * Records one rentautocoin log entry: an id, the time and type of the change, and the coin value,
 * each as an unparsed String. It is Serializable with a fixed serialVersionUID.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class RentautocoinLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String rentautocointime;
	private String rentautocointype;
	/**
	 * coin is a String, so any sign or number format comes from whoever sets it.
	 */
	private String coin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRentautocointime() {
		return rentautocointime;
	}

	public void setRentautocointime(String rentautocointime) {
		this.rentautocointime = rentautocointime;
	}

	public String getRentautocointype() {
		return rentautocointype;
	}

	public void setRentautocointype(String rentautocointype) {
		this.rentautocointype = rentautocointype;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}
