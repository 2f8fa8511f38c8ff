/*
 * Holds one row of an order list: id, orderno, start_position, a status code with its statusName
 * text, and a type, all Strings. status and statusName are set separately, so nothing here keeps
 * the name in step with the code. It is Serializable with serialVersionUID 1L.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class getOrderVOListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String orderno;
	private String start_position;
	private String status;
	private String statusName;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getStart_position() {
		return start_position;
	}

	public void setStart_position(String start_position) {
		this.start_position = start_position;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
