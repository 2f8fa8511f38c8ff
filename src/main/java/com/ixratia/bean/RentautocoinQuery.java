/*
 * Carries the member id, time window and paging values for a rentautocoin log query, all as
 * Strings that remain null until set. It has the same five fields as the score query.
 */
package com.ixratia.bean;

public class RentautocoinQuery {
	private String memberId;
	private String startTime;
	private String endTime;
	/**
	 * Paging values are Strings here, unlike the int paging fields of the comment and driving list
	 * requests, so a missing value stays null instead of 0.
	 */
	private String nGotoPage;
	private String nPageSize;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getnGotoPage() {
		return nGotoPage;
	}

	public void setnGotoPage(String nGotoPage) {
		this.nGotoPage = nGotoPage;
	}

	public String getnPageSize() {
		return nPageSize;
	}

	public void setnPageSize(String nPageSize) {
		this.nPageSize = nPageSize;
	}
}
