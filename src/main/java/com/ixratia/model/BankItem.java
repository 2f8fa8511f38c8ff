/*
 * Picker item extended with a bank code and a name beside displayName.
 */
package com.ixratia.model;

/**
 * 银行
 */
public class BankItem extends DaiItem {
	private static final long serialVersionUID = 1L;

	public String bankCode;
	public String name;
}
