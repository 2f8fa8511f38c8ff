/*
 * Wraps one list of PreferentialActivity objects in a serializable holder; the setter keeps the
 * caller's list itself, and toString prints it.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.List;

public class GetOtherFreeEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	List<PreferentialActivity> ls;
	public List<PreferentialActivity> getLs() {
		return ls;
	}

	public void setLs(List<PreferentialActivity> ls) {
		this.ls = ls;
	}

	@Override
	public String toString() {
		return "GetOtherFreeEntity [ls=" + ls + "]";
	}
	
}
