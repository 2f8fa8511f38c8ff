/*
 * Describes a paged order list request: a target page, a page size and a nested QueryString filter
 * holding a member id, a date range and an order state. The int fields stay 0 until set, and
 * nothing here checks that the page or the size is positive.
 */
package com.ixratia.bean;

public class OrderListQuery {
	private int nGotoPage;
	private int nPageSize;
	/**
	 * The field has the same name as its nested type. Inside this class the simple name
	 * QueryString means the field in expressions and the type in declarations.
	 */
	private QueryString QueryString;
	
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
	public QueryString getQueryString() {
		return QueryString;
	}
	public void setQueryString(QueryString queryString) {
		QueryString = queryString;
	}
	/**
	 * Static nested, so callers can create a filter without an enclosing OrderListQuery and then
	 * attach it with setQueryString.
	 */
	public static class QueryString{
		private String MemberId;
		private String toDate;
		private String fromDate;
		private String OrderState;
		
		public String getMemberId() {
			return MemberId;
		}
		public void setMemberId(String memberId) {
			MemberId = memberId;
		}
		public String getFromDate() {
			return fromDate;
		}
		public void setFromDate(String fromDate) {
			this.fromDate = fromDate;
		}
		public String getToDate() {
			return toDate;
		}
		public void setToDate(String toDate) {
			this.toDate = toDate;
		}
		public String getOrderState() {
			return OrderState;
		}
		public void setOrderState(String orderState) {
			OrderState = orderState;
		}
		
	}
}
