/*
 * Serializable holder for a list of pick-rule strings and two general return parameters, all
 * filled and read through setters and getters with no checks. toString prints the two parameters
 * between start and end banner lines but leaves out the rule list.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts null. The getter returns this same list, so changes the caller makes to it also
	 * change this entity.
	 */
	private ArrayList<String> PickRuleList = null;
	public ArrayList<String> getPickRuleList() {
		return PickRuleList;
	}

	public void setPickRuleList(ArrayList<String> pickRuleList) {
		PickRuleList = pickRuleList;
	}

	private String commonRtnParam1;//设置返回参数1
	private String commonRtnParam2;//设置返回参数2
	/**
	 * @param commonRtnParam1 要设置的 commonRtnParam1
	 */
	public void setCommonRtnParam1(String commonRtnParam1) {
		this.commonRtnParam1 = commonRtnParam1;
	}
	/**
	 * @return commonRtnParam1
	 */
	public String getCommonRtnParam1() {
		return commonRtnParam1;
	}
	/**
	 * @param commonRtnParam2 要设置的 commonRtnParam2
	 */
	public void setCommonRtnParam2(String commonRtnParam2) {
		this.commonRtnParam2 = commonRtnParam2;
	}
	/**
	 * @return commonRtnParam2
	 */
	public String getCommonRtnParam2() {
		return commonRtnParam2;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("----------GetUserLoginEntity start---------\n");
		// Adds Object's default form, the class name and a hexadecimal hash code, before the
		// parameters.
		sb.append(super.toString());
		sb.append("commonRtnParam1=").append(this.commonRtnParam1).append("\n");
		sb.append("commonRtnParam2=").append(this.commonRtnParam2).append("\n");
		sb.append("----------GetUserLoginEntity end---------\n");
		return sb.toString() ;
	}

}
