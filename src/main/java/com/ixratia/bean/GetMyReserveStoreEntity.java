/*
 * Serializable wrapper for a list of Store entries, handed out sorted.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/*
 * 门店订单信息
 */
public class GetMyReserveStoreEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Store> ls = null;

	/**
	 * Sorts the stored list in place by Store's natural order on each call, so the entity keeps
	 * the sorted order; a null list is returned unchanged.
	 */
	public List<Store> getLs() {
		if (ls != null) {
			Collections.sort(ls);
		}
		return ls;
	}

	public void setLs(List<Store> ls) {
		this.ls = ls;
	}

	@Override
	public String toString() {
		return "GetMyReserveStoreEntity [ls=" + ls + "]";
	}

}
