/*
 * Pairs a dictionary code with its display name as a serializable value; both stay null until set.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class CarBrand implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dictCode;
	private String dictName;

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}
}
