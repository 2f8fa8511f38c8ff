/*
 * Serializable holder for two string lists, carno and accountList. Each stays null until set, and
 * the getters return the lists themselves, not copies.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCardno implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> carno;
	private ArrayList<String> accountList;

	public ArrayList<String> getCarno() {
		return carno;
	}

	public void setCarno(ArrayList<String> carno) {
		this.carno = carno;
	}

	public ArrayList<String> getAccountList() {
		return accountList;
	}

	public void setAccountList(ArrayList<String> accountList) {
		this.accountList = accountList;
	}
}
