/*
 * Serializable wrapper for a list of AdditionalService items; the list is null until setLs is
 * called, and toString embeds the list's own string form.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.List;

public class GetAddServiceEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AdditionalService> ls = null;

	public List<AdditionalService> getLs() {
		return ls;
	}

	public void setLs(List<AdditionalService> ls) {
		this.ls = ls;
	}

	@Override
	public String toString() {
		return "GetAddServiceEntity [ls=" + ls + "]";
	}

}
