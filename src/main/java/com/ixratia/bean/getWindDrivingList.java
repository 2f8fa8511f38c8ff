/*
 * Requests a page of entries between fromCity and toCity. nGotoPage and nPageSize are ints, so an
 * unset page number or size reads as 0, unlike the String paging fields of the query classes.
 */
package com.ixratia.bean;

public class getWindDrivingList {
	private String fromCity;
	private String toCity;
	private int nGotoPage;
	private int nPageSize;

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public int getnGotoPage() {
		return nGotoPage;
	}

	public void setnGotoPage(int nGotoPage) {
		this.nGotoPage = nGotoPage;
	}

	public int getnPageSize() {
		return nPageSize;
	}

	public void setnPageSize(int nPageSize) {
		this.nPageSize = nPageSize;
	}
}
