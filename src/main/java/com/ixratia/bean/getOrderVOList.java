/*
 * Requests a page of orders: pageNO and pageSize as Strings, plus a nested param holding member_id
 * and status filters. _param starts null, so a caller has to set a param before reading its fields
 * through get_param().
 */
package com.ixratia.bean;

public class getOrderVOList {
	private String pageNO;
	private String pageSize;
	private param _param;

	public String getPageNO() {
		return pageNO;
	}

	public void setPageNO(String pageNO) {
		this.pageNO = pageNO;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The leading underscore carries into the bean property name _param.
	 */
	public param get_param() {
		return _param;
	}

	public void set_param(param _param) {
		this._param = _param;
	}

	public static class param {
		private String member_id;
		private String status;

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
