/*
 * Pairs a count string with a list of RentautocoinLog entries in one serializable holder, with
 * plain accessors and a toString that prints both.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.List;

public class GetMychina_money implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as null, so toString prints count=null until setCount is called.
	 */
	private String count = null;
	private List<RentautocoinLog> mychina_money;
	
	@Override
	public String toString() {
		return "GetMychina_money [count=" + count + ", mychina_money="
				+ mychina_money + "]";
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<RentautocoinLog> getMychina_money() {
		return mychina_money;
	}
	public void setMychina_money(List<RentautocoinLog> mychina_money) {
		this.mychina_money = mychina_money;
	}


}
