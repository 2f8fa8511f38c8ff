/*
 * Picker item with an integer code and a name beside displayName.
 */
package com.ixratia.model;

/**
 * 证件类型
 */
public class CardTypeItem extends DaiItem {
	private static final long serialVersionUID = 1L;

	public int code;
	public String name;
}
