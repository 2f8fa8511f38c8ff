/*
 * Serializable wrapper whose list of City entries is sorted each time it is read.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CityListEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<City> ls = null;

	/**
	 * Sorts the stored list in place by City's natural order, so the entity keeps the sorted order
	 * too; a null list is returned as null.
	 */
	public List<City> getLs() {
		if (ls != null) {
			Collections.sort(ls);
		}
		return ls;
	}

	public void setLs(List<City> ls) {
		this.ls = ls;
	}

	@Override
	public String toString() {
		return "GetMyReserveEntity [ls=" + ls + "]" + super.toString();
	}
}
