/*
 * Describes one offer by code, name, description and a selectlimit value, all Strings. It is
 * Serializable, so instances can be written to an object stream.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class PreferentialActivity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String description;
	/**
	 * selectlimit is kept as a raw String; no numeric range is checked.
	 */
	private String selectlimit;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSelectlimit() {
		return selectlimit;
	}

	public void setSelectlimit(String selectlimit) {
		this.selectlimit = selectlimit;
	}
}
