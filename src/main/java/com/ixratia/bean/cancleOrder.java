/*
 * Names the order to cancel by id and member_id; the snake_case accessors give the bean property
 * member_id.
 */
package com.ixratia.bean;

public class cancleOrder {
	private String id;
	private String member_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
}
