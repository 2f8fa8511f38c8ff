/*
 * Wraps a serializable list of District entries. The list is null until set and is returned
 * without copying.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCityDistrictEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<District> list;

	public ArrayList<District> getList() {
		return list;
	}

	public void setList(ArrayList<District> list) {
		this.list = list;
	}
}
