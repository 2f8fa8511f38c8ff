/*
 * Serializable card entry whose balance is a string and whose records list is null until assigned.
 */
package com.ixratia.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员卡（储值卡）及其收支明细
 */
public class MySelfCardInfoEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cardId;
	public String cardNo;
	public String balance;
	// 明细在展开该卡时加载
	public ArrayList<AccountRecord> records;
}
