/*
 * Pairs a result code with a description text; both are Strings that stay null until set, and no
 * code values are defined here.
 */
package com.ixratia.bean;

public class ResponseResult {
	private String code;
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
