/*
 * Requests a page of comments for one depId. nGotoPage and nPageSize are ints, so unset paging
 * reads as 0 rather than null.
 */
package com.ixratia.bean;

public class getCommentList {
	private String depId;
	private int nGotoPage;
	private int nPageSize;

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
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
